package com.kunminx.puremusic.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.puremusic.R;
import com.kunminx.puremusic.a_util.A_DownloadedActivity;

/**
 * The binding of layout/activity_downloaded, written as the data-binding compiler would generate
 * it: a field for each view with an id, and the click variable wired to the back and copy controls.
 */
public class ActivityDownloadedBinding extends ViewDataBinding {
    public final Button btnBack;
    public final Button btnCopy;
    public final TextView nodownload;
    public final RecyclerView rvLocal;

    protected ActivityDownloadedBinding(View root) {
        super(null, root, 0);
        btnBack = root.findViewById(R.id.btn_back);
        btnCopy = root.findViewById(R.id.btn_copy);
        nodownload = root.findViewById(R.id.nodownload);
        rvLocal = root.findViewById(R.id.rv_local);
    }

    public void setClick(A_DownloadedActivity.ClickProxy click) {
        btnBack.setOnClickListener(v -> click.back());
        btnCopy.setOnClickListener(v -> click.copy());
    }

    public static ActivityDownloadedBinding bind(View view) {
        return new ActivityDownloadedBinding(view);
    }
}
