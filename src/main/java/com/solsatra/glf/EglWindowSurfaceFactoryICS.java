package com.solsatra.glf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the window surface of a GL2JNIViewICS and records it in the view's eglSurface and
 * eglSurfaces (index 0), which setCurrentContext reads.
 */
final class EglWindowSurfaceFactoryICS implements GLSurfaceView.EGLWindowSurfaceFactory
{
	private final GL2JNIViewICS view;

	EglWindowSurfaceFactoryICS(GL2JNIViewICS view)
	{
		this.view = view;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow)
	{
		// Null attributes: the window surface takes EGL's defaults.
		EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		view.eglSurface = surface;
		// eglSurface and eglSurfaces[0] hold the same surface while it exists.
		view.eglSurfaces = new EGLSurface[] { surface };
		return surface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
	{
		egl.eglDestroySurface(display, surface);
		// Both are cleared together, so neither names a destroyed surface.
		view.eglSurface = null;
		view.eglSurfaces = null;
	}
}
