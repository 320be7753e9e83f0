package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.Backend;

/** Binds two rows of a list into one view holder, one after the other, as the list does when it recycles a row. */
final class Rebind {

    private Rebind() {
    }

    /**
     * Binds the row at first and waits for its photo in the image view imageID, then binds the row at
     * then (same view type) into the same holder; whether the view still shows a loaded photo.
     */
    static boolean keepsPhoto(RecyclerView list, int first, int then, int imageID) {
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(adapter.getItemViewType(first), adapter.getItemViewType(then));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        ImageView image = holder.itemView.findViewById(imageID);
        AccountSteps.waitForPhoto(image);
        adapter.bindViewHolder(holder, then);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return image.getDrawable() instanceof BitmapDrawable;
    }

    /** A stored upload, as a profile_image path, that the stand-in serves as a photo. */
    static String photo() throws Exception {
        return Backend.store().saveUpload(Files.readAllBytes(Paths.get(AccountSteps.photo())));
    }
}
