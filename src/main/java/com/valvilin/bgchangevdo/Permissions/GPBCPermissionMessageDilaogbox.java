package com.valvilin.bgchangevdo.Permissions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvilin.bgchangevdo.R;

/**
 * Tells why a permission is needed; the permission button and the cancel button are handed to
 * the listener, which also closes the dialog.
 */
public class GPBCPermissionMessageDilaogbox extends Dialog {

    private String message;
    private onDialogclickListener onDialogclickListener;

    /**
     * The message is only kept here and is put on screen in onCreate, at the first show.
     */
    public GPBCPermissionMessageDilaogbox(Context context, String message) {
        super(context);
        // Before the caller touches the window's decor view, the only time a feature may be set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs at the first show, after the constructor's window feature request.
        setContentView(R.layout.permission_message_dialog);
        ((TextView) findViewById(R.id.permissionmessage)).setText(message);
        findViewById(R.id.permissionclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing and the dialog stays open, since only
                // the listener closes it.
                if (onDialogclickListener != null) {
                    onDialogclickListener.onPermissionclick();
                }
            }
        });
        findViewById(R.id.cancleclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogclickListener != null) {
                    onDialogclickListener.onCancleclick();
                }
            }
        });
    }

    /**
     * Must be set before the user can click. A later call replaces the earlier listener.
     */
    public void SetOnDialogclickListener(onDialogclickListener onDialogclickListener) {
        this.onDialogclickListener = onDialogclickListener;
    }

    /**
     * Neither callback is followed by a dismiss here, so each implementation has to close the
     * dialog itself.
     */
    public interface onDialogclickListener {
        void onPermissionclick();

        void onCancleclick();
    }
}
