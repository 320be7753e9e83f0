// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// marks the text of one inserted mention (drawn in a highlight colour) and remembers what it stands for.
package com.linkedin.android.spyglass.mentions;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class MentionSpan extends CharacterStyle implements UpdateAppearance {

    private static final int MENTION_COLOR = Color.rgb(0x1E, 0x6F, 0xD9);

    private final Mentionable mention;

    public MentionSpan(Mentionable mention) {
        this.mention = mention;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(MENTION_COLOR);
    }

    /**
     * The text shown for the mention, i.e. the mentionable's mention text.
     */
    public String getDisplayString() {
        return mention.getMentionText();
    }
}
