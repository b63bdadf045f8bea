/*
 * Builds two index-aligned lists for the chat function panel from a list of drawable resource ids:
 * the icon drawables, and labels picked from a string array by a fixed position per id. The ids
 * double as function ids, so a caller maps a chosen position back to its id with getFunctionId.
 */
package com.bellelin.im.chat2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bellelin.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天功能项
 */
public class ChatFunctionItems
{
    private final Context context;

    private List<Drawable> drawables;

    private List<String> labels;

    /**
     * The order of this list decides the order of the icons, labels and ids returned by index.
     */
    private ArrayList<Integer> functionIds;

    public ChatFunctionItems(Context context, ArrayList<Integer> functionIds)
    {
        this.context = context;
        this.functionIds = functionIds;
        loadDrawables();
        loadLabels();
    }

    private void loadDrawables()
    {
        drawables = new ArrayList<Drawable>(functionIds.size());

        for (Integer functionId : functionIds)
        {
            Drawable drawable = context.getResources()
                    .getDrawable(functionId);
            drawables.add(drawable);
        }
    }

    private void loadLabels()
    {
        String[] labelStrings = context.getResources().getStringArray(
                R.array.im_chat_function_item_info);

        labels = new ArrayList<String>(functionIds.size());

        for (int functionId : functionIds)
        {
            // An id not listed below adds no label, which shifts every later label one position
            // left of its drawable; for example ids [im_chat_func_photo, X, im_chat_func_image]
            // give three drawables but labels [labelStrings[1], labelStrings[2]].
            switch (functionId)
            {
                case R.drawable.im_chat_func_image:
                    labels.add(labelStrings[2]);
                    break;
                case R.drawable.im_chat_func_photo:
                    labels.add(labelStrings[1]);
                    break;
                case R.drawable.im_chat_func_sgin:
                    labels.add(labelStrings[0]);
                    break;
                case R.drawable.im_chat_func_file:
                    labels.add(labelStrings[3]);
                    break;
                case R.drawable.im_chat_func_shoot:
                    labels.add(labelStrings[4]);
                    break;
                case R.drawable.im_chat_func_voice:
                    labels.add(labelStrings[5]);
                    break;
                case R.drawable.im_chat_func_video:
                    labels.add(labelStrings[6]);
                    break;
                case R.drawable.im_chat_func_sign_off:
                    labels.add(labelStrings[7]);
                    break;
                case R.drawable.im_chat_func_location:
                    labels.add(labelStrings[8]);
                    break;
                case R.drawable.im_chat_func_vote:
                    labels.add(labelStrings[9]);
                    break;
            }
        }

    }

    public int getFunctionId(int index)
    {
        // Out-of-range indexes, including negatives, yield 0 instead of throwing, so callers must
        // treat 0 as no function.
        if (index >= functionIds.size() || index < 0)
        {
            return 0;
        }

        return functionIds.get(index);
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it show up here.
     */
    public List<Drawable> getDrawables()
    {
        return drawables;
    }

    public List<String> getLabels()
    {
        return labels;
    }

}
