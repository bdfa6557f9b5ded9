/*
 * Signature dialog. initViews puts a PadView into a frame of the layout and wires three buttons.
 * Confirm refuses an empty pad with a toast. Otherwise it renders the pad into a bitmap, writes it
 * as a PNG in the cache directory and reports the file's path with 1. The cancel button and a
 * system cancel report "" with 0. The reported flag ensures the host receives only one
 * path-then-onBack pair.
 */
package com.mirovel.fscloud.ui.dia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A pad to sign on with a finger: 清除 wipes it, 取消 closes it, 确定 saves the signature as a PNG.
 * The host activity's OnSignCallback gets the PNG's path (or "" when cancelled or the save failed)
 * once, and then onBack with how the pad was closed (0 cancel, 1 confirm).
 */
public class SignDialogFrag extends BaseDialogFragment implements View.OnClickListener {
    private PadView pad;
    /**
     * Set by the first report, so a later cancel or tap cannot call the host a second time.
     */
    private boolean reported;

    @Override
    protected int getContentRes() {
        return R.layout.dia_sign;
    }

    @Override
    protected void initViews(Dialog dialog, Bundle savedInstanceState) {
        // The pad is created in code and added to the frame, so its size, and with it the saved
        // image's size, follows that frame.
        pad = new PadView(dialog.getContext());
        ((FrameLayout) dialog.findViewById(R.id.dia_sign_pad)).addView(pad);
        dialog.findViewById(R.id.dia_sign_clear).setOnClickListener(this);
        dialog.findViewById(R.id.dia_sign_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.dia_sign_ok).setOnClickListener(this);
        // The window spans the full screen width and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dia_sign_clear) {
            pad.clear();
        } else if (id == R.id.dia_sign_cancel) {
            report("", 0);
            dismissAllowingStateLoss();
        } else if (pad.isEmpty()) {
            toast(R.string.sign_empty);
        } else {
            report(save(), 1);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report("", 0);
    }

    private String save() {
        // The current time in milliseconds is part of the file name, so each save writes a new
        // file in the cache directory, such as sign_12345.png.
        File file = new File(requireContext().getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
        // The bitmap takes the pad's current pixel size, and ARGB_8888 gives it 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        // View.draw paints the white background as well as the strokes, so the PNG is black on
        // white, not transparent.
        pad.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write reports "", the same path a cancel reports, but the confirm path
            // still passes 1 to onBack.
            return "";
        } finally {
            // The bitmap is recycled in every case, since nothing uses it after the write.
            bitmap.recycle();
        }
    }

    private void report(String path, int how) {
        if (reported) return;
        reported = true;
        OnSignCallback callback = (OnSignCallback) getActivity();
        // The host always receives the path before onBack learns how the pad was closed.
        callback.onSingCallback(path);
        callback.onBack(how);
    }

    public interface OnSignCallback {
        void onSingCallback(String path);

        void onBack(int how);
    }

    /**
     * Black strokes on white, drawn where the finger goes.
     */
    private static class PadView extends View {
        /**
         * One Path holds every stroke. Each finger-down starts a new sub-path with moveTo, so
         * separate strokes are not joined by a line.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PadView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The stroke is 6 dp wide; on a screen with density 2.0 that is 12 pixels.
            paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            } else {
                // Up, cancel and other actions fall through to the default handling and add
                // nothing to the path.
                return super.onTouchEvent(event);
            }
            invalidate();
            // Returning true for ACTION_DOWN is what makes the view receive the MOVE events that
            // follow.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        /**
         * A tap without movement adds only a moveTo, which Path.isEmpty still counts as empty, so
         * confirm then shows the empty-pad toast.
         */
        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            // reset drops every stroke, and invalidate repaints the pad as plain white.
            path.reset();
            invalidate();
        }
    }
}
