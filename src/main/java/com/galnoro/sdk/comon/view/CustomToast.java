/*
 * Builds a toast from an inflated notification layout that shows the given message and is styled
 * by an integer type from TOAST_TYPE. The constructors that take a type store the context first
 * and then call initView, which inflates through mContext. The context-only constructor sets no
 * view, so its caller has to call initView itself.
 */
package com.galnoro.sdk.comon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnoro.sdk.R;

public class CustomToast extends Toast {

    private Context mContext;

    public CustomToast(Context context) {
        super(context);
        mContext = context;
    }

    public CustomToast(Context context, int type, String mesage) {
        super(context);
        mContext = context;
        initView(mesage, type);
    }

    // mesDuration is ignored; the toast always uses the short duration
    public CustomToast(Context context, int type, String mesage, int mesDuration) {
        super(context);
        mContext = context;
        initView(mesage, type);
    }

    /**
     * Inflates a fresh view on every call and installs it with setView, so calling it again
     * replaces the whole toast content.
     */
    public void initView(String mesage, int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.toast_notify, null);
        TextView tvDescription = v.findViewById(R.id.tvDescription);
        ImageView imageView = v.findViewById(R.id.ivToast);
        LinearLayout layoutToast = v.findViewById(R.id.layoutToast);
        // The icon starts hidden and only the HELLO type makes it visible.
        imageView.setVisibility(View.GONE);
        tvDescription.setText(mesage);
        switch (type) {
            case TOAST_TYPE.INFO:
                setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                break;
            case TOAST_TYPE.WARNING:
                layoutToast.setBackground(mContext.getResources().getDrawable(R.drawable.bg_toast_warning));
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_warning));
                setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                break;
            case TOAST_TYPE.ERR:
                layoutToast.setBackground(mContext.getResources().getDrawable(R.drawable.bg_toast_err));
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_toast_err));
                setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                break;
            case TOAST_TYPE.HELLO:
                imageView.setVisibility(View.VISIBLE);
                break;
        }
        // Always short, whatever duration the caller passed.
        setDuration(Toast.LENGTH_SHORT);
        setView(v);
    }

    /**
     * Fields of an interface are implicitly public static final, which makes these values
     * compile-time constants that the switch in initView can use as case labels.
     */
    public interface TOAST_TYPE {
        int INFO = 0;
        int WARNING = 1;
        int ERR = 2;
        int HELLO = 3;
        int TODO = 4;
    }
}
