/*
 * Hosts the rich-text editor for a status body and copies every text change into
 * NewStatusActivity.currentText. The image button opens ImagePickerActivity. The returned file is
 * uploaded, and the image URL from the server response is inserted into the editor. The link
 * button opens a dialog that takes a title and a URL and inserts them as a link. Both insert
 * actions do nothing unless the editor has focus. The next button moves the activity's pager to
 * page 1.
 */
package com.pelmenex.app.fragements;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.NewStatusActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.imagepicker.ImagePickerActivity;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import jp.wasabeef.richeditor.RichEditor;

public class StatusFragment extends BaseFragment {

    @BindView(R.id.editor)
    RichEditor mEditor;

    /**
     * Holds the image and link toolbar buttons, which are looked up in setValues.
     */
    ImageView imageButton[] = new ImageView[2];


    int currentTab = 0;

    @Override
    protected int getResLayout() {
        return R.layout.fragment_status;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setActions() {
        // Keeps the activity's currentText equal to the editor's latest content on every edit, so
        // the activity reads the text from itself and not from this fragment.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                ((NewStatusActivity) getActivity()).currentText = text;
            }
        });
    }

    @Override
    protected void setValues() {
        imageButton[0] = view.findViewById(R.id.action_insert_image);
        imageButton[1] = view.findViewById(R.id.action_insert_link);

        ((TextView) view.findViewById(R.id.txtTitle)).setText(getString(R.string.status));
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.action_insert_image)
    void insertImageClick() {
        // Without focus the editor has no caret position to insert at, so the tap is ignored.
        if (!mEditor.hasFocus())
            return;
        currentTab = 0;
        // Request code 1 must match the check in onActivityResult; when media permission is not
        // granted, no picker is started here.
        if (Permissions.isMediaPermissionGranted(mActivity)) {
            Intent intent = new Intent(mActivity, ImagePickerActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.action_insert_link)
    void insertLinkClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 25;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View dialogView = getLayoutInflater().inflate(R.layout.item_insert_link, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final EditText eTxtTitle = dialogView.findViewById(R.id.eTxtTitleDialog);
        final EditText eTxtURL = dialogView.findViewById(R.id.eTxtURLDialog);
        Button btnDone = dialogView.findViewById(R.id.btnDoneDialog);
        Button btnCancel = dialogView.findViewById(R.id.btnCancelDialog);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields must be non-empty; otherwise an alert is shown and the dialog stays
                // open so the user can correct the input.
                if (eTxtTitle.getText().length() > 0
                        && eTxtURL.getText().length() > 0) {

                    // insertLink takes the URL first and the visible title second.
                    mEditor.insertLink(eTxtURL.getText().toString(),
                            eTxtTitle.getText().toString());
                    alertDialog.dismiss();
                } else
                    UIUtils.showSweetAlertDialog(mContext,
                            getString(R.string.app_name), "URL or Title is Empty");

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.imgNext)
    void nextClick(){
        ((NewStatusActivity) getActivity()).viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((NewStatusActivity) getActivity()).viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * The picker started by insertImageClick hands back the cropped file's path under "destination";
     * it is uploaded and the returned image is inserted into the status, as the other editors do.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick for request code 1 that came back with data; a cancelled
        // picker leaves the editor unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            String path = data.getStringExtra("destination");
            if (path != null && path.length() > 0) {
                uploadImage(path);
            }
        }
    }

    private void uploadImage(String path) {
        Request request = new Request(mActivity, "https://www.statusboard.example/public/api/post_image_upload.php");
        // Marks the request as a file upload; the picked file is sent under the form field
        // "imgFile".
        request.setRequestType("upoload");
        request.setFile("imgFile", path);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog pd) {
                // The progress dialog, if the request supplied one, is closed before the response
                // is parsed.
                if (pd != null) pd.dismiss();
                // Reads response.image.imgPath. For example
                // {"response":{"image":{"imgPath":"p/a.jpg"}}} inserts
                // URLS.getCompleteUrl("p/a.jpg") with the alt text "Image"; an empty path inserts
                // nothing.
                SafeJSONObject image = new SafeJSONObject(result).getJSONObject("response").getJSONObject("image");
                if (image != null && image.getString("imgPath").length() > 0) {
                    mEditor.insertImage(URLS.getCompleteUrl(image.getString("imgPath")), "Image");
                }
            }

            @Override
            public void onRequestError(int responseCode, String errorMessage, Dialog pd) {
                // An upload error only closes the dialog; the editor content is not touched.
                if (pd != null) pd.dismiss();
            }
        });
    }
}
