/*
 * Loads bitmaps from files or assets and builds transform matrices. A file whose extension is
 * "enc" is first decrypted with AesDecryptor and MainActivity.sceneLabelKey. The class extends
 * View only to reach a Context through getContext for asset reads, and the static helpers need no
 * instance.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import obraria.meinandaao.MainActivity;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ImageLoader extends View {
	
	public ImageLoader(Context context) {
		super(context);
	}

	public static int getBitmapHeight(Context context, int id) {
		// The whole bitmap is decoded just to read its height. BitmapFactory scales resources for
		// screen density, so the height is in decoded pixels.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		return bitmap.getHeight();
	}
	
	public static Matrix buildMatrix(float dx, float dy, float scaleX, float scaleY) {
		return buildMatrix(dx, dy, scaleX, scaleY, 0.0f, 0.0f, 0.0f);
	}
	
	public static Matrix buildMatrix(float dx, float dy, float scaleX, float scaleY, float degrees, float skewX, float skewY) {
		Matrix matrix = new Matrix();
		
		// The post operations apply to points in call order: scale, rotate and skew about the
		// origin, then translate, so dx and dy are not scaled. Example: (10, 20, 2, 2) maps (1, 1)
		// to (2, 2) and then to (12, 22).
		matrix.postScale(scaleX, scaleY);
		matrix.postRotate(degrees);
		matrix.postSkew(skewX, skewY);
		matrix.postTranslate(dx, dy);
		
		return matrix;
	}

	public Bitmap loadBitmap(boolean assets, String path) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] bytes = null;
		Bitmap result = null;
		
		if (assets == false) {
			bytes = FileUtils.readFileBytes(path);
		} else {
			bytes = AssetFiles.readAssetBytes(getContext(), path);
		}

		String extension = FileUtils.getExtension(path);
		
		// The check ignores case. The same key string is used for "enc" files here and in
		// MusicPlayer.
		if (extension.equalsIgnoreCase("enc")) {
			bytes = new AesDecryptor(MainActivity.sceneLabelKey, "UTF-8").decrypt(bytes);
		}

		// decodeByteArray returns null when the bytes are not a supported image, and that null is
		// returned to the caller.
		result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		
		return result;
	}

}
