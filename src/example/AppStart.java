/*
 * Runs the app's home screen under Robolectric against a local ShopServer and reports what it
 * shows. The server's addresses are written into the static ConstantsPub URLs before the activity
 * is built, so requests formed from those fields reach that server. The main looper is then pumped
 * while replies and images arrive. The horn text, banner page count, grid cells and latest toast
 * are printed, and the decor view is drawn into target/home.png before the server is stopped.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prisatix.pub.ConstantsPub;
import com.prisatix.zkeleduobao.cyx.MainNewActivity;
import com.prisatix.zkeleduobao.cyx.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The start: the host's part only. Starts the shop stand-in, points the app at it, launches
 * MainNewActivity under Robolectric, prints the home screen and saves it as target/home.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start(0);
		// Both URL fields must be set before buildActivity, because MainNewActivity.onCreate
		// already calls GainVer during setup.
		ConstantsPub.SERVERURL = server.url();
		ConstantsPub.VERSIONURL = server.versionUrl();
		MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		// About two seconds in all: each round sleeps 20 ms so replies on other threads can land,
		// then runs every task waiting on the main looper so posted view updates take effect.
		for (int i = 0; i < 100; i++) {// let the answers and images arrive
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("horn:    " + ((TextView) root.findViewById(R.id.rollTV)).getText());
		System.out.println("banner:  " + ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount() + " pages");
		print(root, R.id.newestGrid, "newest:  ");
		print(root, R.id.productGrid, "product: ");
		System.out.println("version: " + ShadowToast.getTextOfLatestToast());

		// Measures and lays out again at the current window size, so the picture includes rows
		// added while the looper ran.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen:  target/home.png");
		server.stop();
	}

	/**
	 * Prints one line per child the grid has actually laid out, not per adapter item, joining
	 * whichever of titleTV, timeTV and remainTV the cell contains.
	 */
	private static void print(View root, int gridId, String label) {
		GridView grid = (GridView) root.findViewById(gridId);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);// as laid out on the screen
			StringBuilder line = new StringBuilder(label);
			for (int id : new int[] { R.id.titleTV, R.id.timeTV, R.id.remainTV }) {
				TextView tv = (TextView) cell.findViewById(id);
				if (tv != null) {
					line.append(tv.getText()).append("  ");
				}
			}
			System.out.println(line);
		}
	}
}
