package talks.springschool;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/**
 * What a user does with the windows of the programs, and what the user sees, for the tests.
 */
public class Gui
{
	/** The first component of that type below c whose label is text. */
	public static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		// The search is depth first in child order, so a match inside an earlier child wins over a
		// later sibling.
		for (Component child : c.getComponents()) {
			// A null text matches any component of the type, labelled or not.
			if (type.isInstance(child) && (text == null || text.equals(label(child))))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container)child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String label(Component c)
	{
		if (c instanceof Button) return ((Button)c).getLabel();
		if (c instanceof Checkbox) return ((Checkbox)c).getLabel();
		if (c instanceof Label) return ((Label)c).getText();
		// Other components have no label, so only a null text finds them.
		return null;
	}

	public static void press(Button b)
	{
		// dispatchEvent runs the listeners on the caller's thread, so they have finished when
		// press returns.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	public static void check(Checkbox c, boolean state)
	{
		// The state is set before the event, so listeners that read getState see the new one.
		c.setState(state);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/** Types text into the text field below panel and presses Enter. */
	public static void enter(Container panel, String text)
	{
		// The first text field below panel is used; if there is none, f is null and setText
		// throws.
		TextField f = find(panel, TextField.class, null);
		f.setText(text);
		f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
	}

	public static void click(Component c, int x, int y)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** The picture that c draws. */
	public static BufferedImage shot(Component c)
	{
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The image gets what paint draws, not what the screen shows; a width or height of 0 makes
		// BufferedImage throw.
		c.paint(image.getGraphics());
		return image;
	}

	/** How many pixels of the picture of c have that colour. */
	public static int pixels(Component c, Color color)
	{
		BufferedImage image = shot(c);
		int n = 0;
		for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
			if ((rgb & 0xffffff) == (color.getRGB() & 0xffffff))
				n++;
		return n;
	}

	/** How many grey levels other than black and white the picture of c shows. */
	public static int greys(Component c)
	{
		BufferedImage image = shot(c);
		boolean[] seen = new boolean[256];
		int n = 0;
		for (int rgb : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
			int r = rgb >> 16 & 255;
			// Distinct greys are counted, not pixels: r = g = b with r from 1 to 254, so the
			// result is at most 254.
			if (r == (rgb >> 8 & 255) && r == (rgb & 255) && r != 0 && r != 255 && !seen[r]) {
				seen[r] = true;
				n++;
			}
		}
		return n;
	}

	/** Presses the LIC button below panel and waits for the thread it starts; returns what was printed. */
	public static String computeLic(Container panel, Supplier<Thread> lic) throws Exception
	{
		return printed(() -> {
			press(find(panel, Button.class, "Compute LIC Image"));
			// The supplier is called only after the press, so it reads the thread that the press
			// started.
			lic.get().join();
			return null;
		});
	}

	/** What the program prints while it does the job, which returns once the job is over. */
	public static String printed(Callable<?> job) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true));
		try {
			job.call();
		} finally {
			// System.out is restored even if the job throws; anything other threads print in the
			// meantime is captured too.
			System.setOut(out);
		}
		return text.toString();
	}
}
