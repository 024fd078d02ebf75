package com.solsatra.glf;

final class GL2JNIViewICS$RendererICS implements ICSRenderer
{
	private GL2JNIViewICS$RendererICS()
	{
	}

	GL2JNIViewICS$RendererICS(byte marker)
	{
		this();
	}

	private static void onSurfaceLost()
	{
	}

	@Override
	public final void onDrawFrame()
	{
		GL2JNILib.step();
	}

	@Override
	public final void onSurfaceChanged(int newWidth, int newHeight)
	{
		System.out.println("Renderer::onSurfaceChanged========width="+ newWidth+" height="+newHeight);
	
		// always pass the larger side first
		int width = newWidth;
		int height = newHeight;
		if(width >= height)
		{
			width = newHeight;
			height = newWidth;
		}
		
		// Example: 720x1280 and 1280x720 both give resize(1280, 720); equal sides pass through
		// unchanged.
		GL2JNILib.resize(height, width);
	}
	
	@Override
	public final void onSurfaceCreated()
	{
		
	}
	
}
