package com.solsatra.glf;

import android.opengl.GLSurfaceView;

import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Forwards GLSurfaceView callbacks, which arrive on the GL thread, to GL2JNILib.
 */
final class GL2JNIView$Renderer implements GLSurfaceView.Renderer
{
	private GL2JNIView$Renderer()
	{
	}

	GL2JNIView$Renderer(byte marker)
	{
		this();
	}

	@Override
	public final void onDrawFrame(GL10 gl)
	{
		GL2JNILib.step();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GL2JNILib.resize(width, height);
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		System.out.println("Alex=========================stateChanged===========3333333333=====");
		// The native state change is signalled only while the activity reports gameplay.
		if(GloftM3HM.activity.isGamePlay())
		{
		GL2JNILib.stateChanged(true);
		}
		System.out.println("Alex=========================stateChanged===========44444444444=====");
	}

	private static void onSurfaceLost()
	{
	}
}
