package com.solsatra.glf;

/**
 * Renderer of a GLSurfaceViewICS: GLSurfaceView.Renderer's callbacks without their GL arguments.
 */
interface ICSRenderer
{
	void onSurfaceCreated();

	/**
	 * Width and height in pixels, as GLSurfaceView reports them.
	 */
	void onSurfaceChanged(int width, int height);

	void onDrawFrame();
}
