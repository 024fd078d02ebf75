package com.solsatra.glf;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The ICS variant of the GL surface view: an android.opengl.GLSurfaceView whose renderer
 * (ICSRenderer) gets its callbacks without GL arguments. The ICS config chooser and EGL factories
 * are GLSurfaceView's own kinds of object.
 */
class GLSurfaceViewICS extends GLSurfaceView
{
	GLSurfaceViewICS(Context context)
	{
		super(context);
	}

	public void setRenderer(final ICSRenderer renderer)
	{
		// Wraps the renderer so ICSRenderer code never sees GL10 or EGLConfig; each callback runs
		// on GLSurfaceView's render thread.
		super.setRenderer(new GLSurfaceView.Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				renderer.onSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				renderer.onSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl)
			{
				renderer.onDrawFrame();
			}
		});
	}
}
