/*
 * Holds the three views of one adapter_play_item row, looked up once in the constructor so that
 * adapters reach them as fields. DataBindingUtil derives this class's name from the layout name
 * and calls its static bind.
 */
package com.kunminx.puremusic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.kunminx.puremusic.R;

/**
 * The binding of layout/adapter_play_item, written as the data-binding compiler would generate it.
 */
public class AdapterPlayItemBinding extends ViewDataBinding {
    public final ImageView ivDownload;
    public final TextView tvArtist;
    public final TextView tvTitle;

    protected AdapterPlayItemBinding(View root) {
        super(null, root, 0);
        ivDownload = root.findViewById(R.id.iv_download);
        tvArtist = root.findViewById(R.id.tv_artist);
        tvTitle = root.findViewById(R.id.tv_title);
    }

    public static AdapterPlayItemBinding bind(View view) {
        return new AdapterPlayItemBinding(view);
    }
}
