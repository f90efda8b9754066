package obraria.meinandaao;

/**
 * One image layer as a save slot keeps it.
 */
public class ImageLayer {
	public String path = "";
	public float drawX = 0.0f;
	public float drawY = 0.0f;
	/**
	 * Scale 1 draws the image at its own size.
	 */
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
}
