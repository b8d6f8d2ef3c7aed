/*
 * Runs its own single Robolectric test through JUnitCore, prints each failure trace and exits with
 * 0 on success or 1 on failure, so a script can use the exit code. NATIVE graphics mode makes
 * drawing produce real pixels in the bitmap.
 */
package me.MelteNex.ZeRi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test): boots main, prints the title and the chart's lines and writes the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Launch.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		main act = Robolectric.setupActivity(main.class);
		System.out.println(act.getTitle());
		System.out.println(main.m_zeRi.GetDayText());
		View v = act.getWindow().getDecorView();
		// The decor view has to be measured and laid out before draw. Without that it keeps zero
		// size and the 480×800 bitmap would stay empty.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the working directory, so a target directory must already exist
		// there or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
