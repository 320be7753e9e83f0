/*
 * RecyclerView adapter that shows one row per menu string. Each row's click passes its string to
 * the tap listener and then dismisses the owning bottom sheet.
 */
package com.pelmenex.app.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;

import java.util.List;

public class BottomSheetMenuListAdapter extends RecyclerView.Adapter<BottomSheetMenuListAdapter.Holder> {
	private Context context;
	private List<String> listMenu;
    private OnMenuItemTapped tapListener = null;
	private BottomListMenu bottomMenu;
	public BottomSheetMenuListAdapter(Context context, BottomListMenu bottomMenu,
										List<String> listMenuItem, OnMenuItemTapped tapListener) {
        this.context=context;
		this.listMenu=listMenuItem;
        this.tapListener=tapListener;
		this.bottomMenu=bottomMenu;


	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, the row loses its root layout params, so full width and wrapped
		// height are set explicitly.
		View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, null, false);
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Captured as final so the click listener reports the string bound at this position.
		final String menu=listMenu.get(position);

        holder.llMenuLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener runs before dismiss; either one may be null, and a null one is
                // skipped.
                if (tapListener!=null)
                    tapListener.onClickMenuItem(menu);
				if (bottomMenu!=null)
					bottomMenu.dismiss();
            }
        });
		holder.tvMenuTitle.setText(menu);
	}

	@Override
	public int getItemCount() {
		// This is the size of the list passed in, so a null list would throw here.
		return listMenu.size();
	}


	/**
	 * Looks up the title text and the clickable row layout once per inflated row.
	 */
	public class Holder extends RecyclerView.ViewHolder {
		private TextView tvMenuTitle;
        private LinearLayout llMenuLayout;

		public Holder(View itemView) {
			super(itemView);
			tvMenuTitle = itemView.findViewById(R.id.tv_menu_title);
			llMenuLayout=itemView.findViewById(R.id.ll_menu_layout);

		}

	}
}
