package com.solsatra.glf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates and destroys the GLES 2 context of a GL2JNIView and records it in the view's egl, eglDisplay
 * and eglContexts (index 0), which setCurrentContext reads.
 */
final class EglContextFactory implements GLSurfaceView.EGLContextFactory
{
	private final GL2JNIView view;

	EglContextFactory(GL2JNIView view)
	{
		this.view = view;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
	{
		// Without the client version attribute EGL would make a GLES 1 context.
		int[] attribs = { GL2JNIView.CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
		view.egl = egl;
		view.eglDisplay = display;
		// A new array on each create, so a context from an earlier surface is no longer listed.
		view.eglContexts = new EGLContext[] { context };
		return context;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
	{
		egl.eglDestroyContext(display, context);
		// Only the array is cleared; egl and eglDisplay keep their last values.
		view.eglContexts = null;
	}
}
