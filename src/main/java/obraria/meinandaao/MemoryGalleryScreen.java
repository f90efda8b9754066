/*
 * Builds one character's memory gallery. show picks the header image for the page id, builds the
 * item list from saved flags, and inserts a FlingGallery wired to the adapter and listeners. Those
 * listeners share state through this object's package fields: selectedView, selectedIndex, items
 * and the two animations. Tapping the selected thumbnail calls showImage, which loads the image
 * into a full-screen dialog that a further tap dismisses.
 */
package obraria.meinandaao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.security.InvalidKeyException;
import java.util.ArrayList;

import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.LayoutUtils;

public class MemoryGalleryScreen implements Screen {
	View selectedView = null;
	/**
	 * -1 means nothing is selected yet; the selection listener sets it and the click listener
	 * reads it.
	 */
	int selectedIndex = -1;
	Dialog viewerDialog;
	ArrayList items;
	Activity activity;
	private PageId screen;
	Animation thumbnailAnim;
	Animation selectedAnim;

	public MemoryGalleryScreen(Activity a, PageId pageId) {
		this.activity = a;
		this.screen = pageId;
		this.thumbnailAnim = AnimationUtils.loadAnimation(this.activity, R.anim.gallery_thumbnail_anim);
		this.selectedAnim = AnimationUtils.loadAnimation(this.activity, R.anim.gallery_thumbnail_selected_anim);
	}

	@Override
	public void show() {
		ImageView memoryHeader = (ImageView) this.activity.findViewById(R.id.memoryHeader);
		// Page ids other than the five thumbnail ids leave the header image unchanged.
		switch (this.screen) {
		case MemoryThumbnail_1:
			memoryHeader.setImageResource(R.drawable.title_memories_taka);
			break;
		case MemoryThumbnail_2:
			memoryHeader.setImageResource(R.drawable.title_memories_eiko);
			break;
		case MemoryThumbnail_3:
			memoryHeader.setImageResource(R.drawable.title_memories_shogo);
			break;
		case MemoryThumbnail_4:
			memoryHeader.setImageResource(R.drawable.title_memories_kura);
			break;
		case MemoryThumbnail_5:
			memoryHeader.setImageResource(R.drawable.title_memories_kasuga);
		}

		Button memoryBackButton = (Button) this.activity.findViewById(R.id.memoryBackButton);
		memoryBackButton.setOnClickListener(new GalleryBackClickListener(this));

		// items must be set here before the adapter and listeners are attached, as they all read
		// it.
		this.items = new MemoryItemList(this.screen).buildItems();

		FlingGallery flingGallery = new FlingGallery(this, this.activity);
		flingGallery.setAdapter(new GalleryImageAdapter(this, this.activity, this.items));
		flingGallery.setSpacing(50);
		flingGallery.setGravity(Gravity.CENTER);
		flingGallery.setFadingEdgeLength(0);

		flingGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		flingGallery.setOnItemClickListener(new GalleryItemClickListener(this));

		LinearLayout galleryLayout = (LinearLayout) this.activity.findViewById(R.id.galleryLayout);
		// Index 0 puts the gallery first in the layout.
		galleryLayout.addView(flingGallery, 0);

		System.gc();
	}

	public void showImage(String path) {
		this.viewerDialog = DialogUtils.createDialog(this.activity, R.style.layoutDialog, R.layout.memory_image, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true, true);

		ImageView bigMemoryImage = (ImageView) this.viewerDialog.findViewById(R.id.bigMemoryImage);
		Matrix matrix = new Matrix();
		// Both axes use the same LayoutUtils factor for 1.5, so the image keeps its aspect ratio.
		matrix.postScale(LayoutUtils.getScaleFactor(this.activity, 1.5F), LayoutUtils.getScaleFactor(this.activity, 1.5F));
		try {
			Bitmap bitmap = new ImageLoader(this.activity).loadBitmap(true, path);
			// The matrix is applied while copying the bitmap, with filtering on for smoother
			// scaling.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bigMemoryImage.setScaleType(ImageView.ScaleType.CENTER);
			bigMemoryImage.setImageBitmap(bitmap);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			MainActivity.networkClient.showDialog(13, 4, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The size is widened after creation, so the dialog fills the screen despite the
		// wrap-content size given to createDialog.
		this.viewerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Full screen hides the status bar while viewing.
		this.viewerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The dismiss listener reads viewerDialog, which must already hold this dialog.
		bigMemoryImage.setOnClickListener(new DialogDismissClickListener(this));
		this.viewerDialog.show();
	}
}
