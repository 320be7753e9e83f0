/*
 * Bottom sheet dialog that lists string menu items in a RecyclerView. The adapter receives this
 * dialog along with the tap listener, so a tap reports the item and then closes the sheet.
 */
package com.pelmenex.app.bottomsheet;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelmenex.app.R;

import java.util.List;

/**
 * Bottom sheet dialog showing a list of menu items.
 */

public class BottomListMenu extends BottomSheetDialog{

    private OnMenuItemTapped menuTapListener;
    private List<String> menuList;
    private Activity context;

    public BottomListMenu(Activity context,List<String> listMenuItems,
                          OnMenuItemTapped listener) {
        super(context);
        this.menuList=listMenuItems;
        this.menuTapListener=listener;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first; the findViewById calls below return null otherwise.
        setContentView(R.layout.dialog_menu_list);


        // The screen width comes from the Activity's window manager, which is why the Activity is
        // kept instead of the dialog's own context.
        Display display = this.context.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;

        final float scale = this.context.getResources().getDisplayMetrics().density;

        LinearLayout linearLayout=findViewById(R.id.linearLayout);
        // Setting the minimum width to the full screen width makes the sheet span the display.
        linearLayout.setMinimumWidth(widthPixels);
        RecyclerView mRecyclerView = findViewById(R.id.rcv_menu_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing this dialog lets each row dismiss it after a tap.
        mRecyclerView.setAdapter(new BottomSheetMenuListAdapter(getContext(),this,menuList,menuTapListener));

    }

}
