/*
 * Serves as a menu for profile editing. Each row opens a separate screen for profile info, email,
 * password or security question, and the back icon closes the menu. When the "facebooklogin"
 * preference is true, the email and password rows are hidden, leaving profile info and security.
 * The check icon is hidden because this screen has nothing to confirm.
 */
package com.pelmenex.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;

public class EditProfileActivity extends ParentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void setValues() {

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.edit_profile));

        ImageView imgCheck = findViewById(R.id.imgCheck);
        // INVISIBLE keeps the icon's space in the toolbar, unlike the GONE used for the rows
        // below.
        imgCheck.setVisibility(View.INVISIBLE);

        if (UIUtils.getSharedPreferencesBoolean(this, "facebooklogin")) {

            LinearLayout layoutEmail = findViewById(R.id.layoutEmail);
            // GONE removes the rows from the layout, so their click handlers cannot be reached.
            layoutEmail.setVisibility(View.GONE);

            LinearLayout layoutPassword = findViewById(R.id.layoutPassword);
            layoutPassword.setVisibility(View.GONE);
        }

        UIUtils.addAdds(this, findViewById(R.id.adView));
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setActions() {

    }

    @OnClick(R.id.layoutProfile)
    void infoProfileClick() {
        // Each row starts the next screen on top, and this menu stays underneath it.
        Intent i = new Intent(this, ProfileInfoActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.layoutEmail)
    void emailClick() {
        Intent i = new Intent(this, EditEmailActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.layoutPassword)
    void passwordClick() {
        Intent i = new Intent(this, EditPasswordActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.layoutSecurity)
    void securityClick() {
        Intent i = new Intent(this, EditSecurityActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        this.finish();
    }

    @Override
    public void onClick(View view) {

    }
}
