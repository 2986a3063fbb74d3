/*
 * Starts the app under Robolectric, prints the home title and each menu item with its category,
 * then renders the screen into target/home.png. Native graphics mode makes draw() produce real
 * pixels.
 */
package com.veldania.souyue;

import android.graphics.*;
import android.view.View;
import android.widget.*;

import com.veldania.souyue.module.HomePageItem;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start under Robolectric: prints the home screen and saves target/home.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		startHome();
		System.out.println("标题: " + ((TextView) view(home, R.id.title_fragment_bar_title)).getText());
		ListView menu = view(home, R.id.actions);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			Object item = menu.getAdapter().getItem(i);
			if (item instanceof HomePageItem)
				System.out.println("菜单: " + ((HomePageItem) item).title() + " (" + ((HomePageItem) item).category() + ")");
		}
		// 25 steps of 20 ms let the pictures load before drawing.
		settle(500); // the pictures
		View decor = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and drawing into it captures the whole
		// window.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图: target/home.png");
	}
}
