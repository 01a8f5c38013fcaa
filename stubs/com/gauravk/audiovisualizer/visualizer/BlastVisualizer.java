// Stand-in for the audio visualizer library's BlastVisualizer, which no registry here serves: it captures
// an audio session's waveform with android.media.audiofx.Visualizer and draws it as a blast around its centre.
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

public class BlastVisualizer extends View {

    private static final int CAPTURE_SIZE = 256;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Visualizer visualizer;
    private byte[] waveform;

    public BlastVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This BlastVisualizer always draws in one fixed colour and ignores its custom layout
        // attributes, unlike the library's view, which reads its colour and other settings from
        // those attributes.
        paint.setColor(Color.rgb(255, 179, 0));
    }

    public void setAudioSessionId(int audioSessionId) {
        release();
        visualizer = new Visualizer(audioSessionId);
        visualizer.setCaptureSize(CAPTURE_SIZE);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waveform == null || waveform.length == 0) {
            return;
        }
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        float base = Math.min(centerX, centerY) / 2;
        path.reset();
        for (int i = 0; i < waveform.length; i++) {
            // Waveform bytes are unsigned 8-bit samples around 128: the louder, the further out.
            float radius = base + base * Math.abs((waveform[i] & 0xFF) - 128) / 128f;
            double angle = 2 * Math.PI * i / waveform.length;
            float x = centerX + (float) (radius * Math.cos(angle));
            float y = centerY + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
