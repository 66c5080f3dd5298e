/*
 * Tests the projectile window end to end through Swing. Each test opens a fresh window, acts on
 * its buttons, fields and canvas, and reads the labels back. Every action and read goes through
 * invokeAndWait, so it runs on the event thread after any events already queued. Waits poll a
 * condition for up to 30 s. A flight's end is detected by the animation thread dying, and drawing
 * is checked by painting the canvas into an image and comparing pixels.
 */
package eltemex;

import static org.junit.Assert.*;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window as main() builds it, under a display (xvfb-run -a).
 */
public class eltemex_2Test {
	eltemex_2 app;

	@Before
	public void obre() throws Exception {
		// The window is built on the event thread, and the sleep lets it lay out and paint before
		// a test acts.
		SwingUtilities.invokeAndWait(() -> { app = new eltemex_2(); app.setVisible(true); });
		Thread.sleep(500);
	}

	@After
	public void tanca() throws Exception {
		// anima stays null when no flight was started, as the range test asserts. Otherwise it is
		// stopped so it does not outlive the disposed window.
		if (app.anima != null) app.anima.stop();
		SwingUtilities.invokeAndWait(() -> app.dispose());
	}

	void fes(Runnable r) throws Exception {
		// Because invokeAndWait blocks, fes(() -> {}) also acts as a barrier: every event queued
		// before it has been handled when it returns.
		SwingUtilities.invokeAndWait(r);
	}

	void prem(AbstractButton boto) throws Exception {
		fes(() -> boto.doClick());
	}

	/** Types a value into a field and leaves it for the next one. */
	void escriu(JTextField camp, String valor) throws Exception {
		// Focus is gained first so that transferFocus gives the window a focus-lost event, as a
		// user tabbing out would.
		fes(() -> camp.requestFocusInWindow());
		espera(() -> camp.isFocusOwner());
		fes(() -> { camp.setText(valor); camp.transferFocus(); });
		// The wait also ends when the text was replaced, e.g. 7000 turned back to 40.
		espera(() -> !camp.isFocusOwner() || !camp.getText().equals(valor));
		Thread.sleep(100);
		fes(() -> {});
	}

	void espera(BooleanSupplier condicio) throws Exception {
		// The 30 s bound turns a hang into a failed assertion.
		long limit = System.currentTimeMillis() + 30000;
		while (!condicio.getAsBoolean()) {
			assertTrue("it does not happen", System.currentTimeMillis() < limit);
			Thread.sleep(50);
		}
	}

	/** Waits until the flight has ended and the animation thread stopped. */
	void esperaFi() throws Exception {
		// After the thread dies, the empty task lets any label updates already posted to the event
		// queue run.
		espera(() -> !app.anima.isAlive());
		fes(() -> {});
	}

	String text(JLabel label) throws Exception {
		String r[] = new String[1];
		fes(() -> r[0] = label.getText());
		return r[0];
	}

	void ratoli(int tipus, int x, int y) throws Exception {
		// Drags are sent with no press before them, since the canvas picks what to move on the
		// first drag.
		fes(() -> app.canvas.dispatchEvent(new MouseEvent(app.canvas, tipus, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false)));
	}

	int[] pinta() throws Exception {
		// paint draws into the canvas's own off-screen image and copies it here, giving pixel
		// arrays that can be compared.
		BufferedImage imatge = new BufferedImage(app.canvas.getWidth(), app.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		fes(() -> app.canvas.paint(imatge.getGraphics()));
		return imatge.getRGB(0, 0, imatge.getWidth(), imatge.getHeight(), null, 0, imatge.getWidth());
	}

	@Test
	public void volaIAterraSobreLObstacle() throws Exception {
		prem(app.botoinici);
		esperaFi();
		// With the start values of 30 m/s and 60º, vx is 15 m/s, and 15 × 5.3 s ≈ 79.5 m.
		assertEquals("x = 79.45 m", text(app.labelx));
		assertEquals("y = 40.0 m", text(app.labely));
		assertEquals("t = 5.3 s", text(app.labelt));
		assertTrue(app.botoinici.isEnabled());
		assertFalse(app.botopausa.isEnabled());
	}

	@Test
	public void pausaAturaIContinuaSegueix() throws Exception {
		prem(app.botoinici);
		Thread.sleep(500);
		prem(app.botopausa);
		String t = text(app.labelt), x = text(app.labelx);
		Thread.sleep(300);
		assertEquals(t, text(app.labelt));
		assertEquals(x, text(app.labelx));
		prem(app.botopausa);
		Thread.sleep(300);
		assertNotEquals(t, text(app.labelt));
	}

	@Test
	public void resetTornaAlPrincipi() throws Exception {
		prem(app.botoinici);
		esperaFi();
		prem(app.botoinici);
		assertEquals("x = 0.0 m", text(app.labelx));
		assertEquals("y = 40.0 m", text(app.labely));
		assertEquals("t = 0.0 s", text(app.labelt));
		assertEquals("α = 60º", text(app.labelgraus));
		assertEquals(" Inici ", app.botoinici.getText());
	}

	@Test
	public void xocaAmbLaCaraDeLObstacle() throws Exception {
		// At 25 m/s and 20º, vx ≈ 23.49 and vy ≈ 8.55, so x = 60 is reached at t ≈ 2.554 s with y
		// = 40 + 21.84 − 32.00 ≈ 29.84. That is below the obstacle top, so the flight ends at its
		// face.
		escriu(app.jFieldv0, "25");
		escriu(app.jFieldGraus, "20");
		prem(app.botoinici);
		esperaFi();
		assertEquals("x = 60.0 m", text(app.labelx));
		assertEquals("y = 29.84 m", text(app.labely));
	}

	@Test
	public void rebutjaValorsForaDeRangIDurantElVol() throws Exception {
		// A non-numeric angle makes start do nothing, and no thread is created.
		fes(() -> app.jFieldGraus.setText("a"));
		prem(app.botoinici);
		assertNull(app.anima);
		assertTrue(app.botoinici.isEnabled());
		fes(() -> app.jFieldGraus.setText("60"));
		escriu(app.jFieldy0, "7000");
		assertEquals("40", app.jFieldy0.getText());
		prem(app.botoinici);
		Thread.sleep(200);
		// Counts focus gains of the angle field to show that the rejected v0 value does not set
		// off a focus loop.
		int entrades[] = { 0 };
		app.jFieldGraus.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) { entrades[0]++; }
		});
		// Once the flight has begun, typed values are refused and the field reverts to 30, so the
		// flight lands where the first test's does.
		escriu(app.jFieldv0, "50");
		assertEquals("30", app.jFieldv0.getText());
		// the field left unchanged does not send the focus back again and again
		Thread.sleep(300);
		assertTrue(entrades[0] < 3);
		escriu(app.jFieldv0, "70");
		assertEquals("30", app.jFieldv0.getText());
		esperaFi();
		assertEquals("x = 79.45 m", text(app.labelx));
	}

	@Test
	public void configuracionsAterrenOnDiuLaFisica() throws Exception {
		// Each entry is the expected landing x and t for presets 1 to 6.
		String esperat[] = { "104.84 7.66", "178.77 7.95", "104.92 3.5", "98.15 6.54", "88.12 3.13", "85.19 5.76" };
		for (int i = 1; i <= 6; i++) {
			int index = i;
			fes(() -> app.comboconfig.setSelectedIndex(index));
			prem(app.botoinici);
			esperaFi();
			assertEquals("preset " + i, "x = " + esperat[i - 1].split(" ")[0] + " m", text(app.labelx));
			assertEquals("preset " + i, "t = " + esperat[i - 1].split(" ")[1] + " s", text(app.labelt));
			assertEnVista(app.canvas.tFi);
			// The second press resets the flight before the next preset.
			prem(app.botoinici);
		}
		fes(() -> app.comboconfig.setSelectedIndex(0));
		assertEquals("20", app.jFieldy0.getText());
		assertEquals("35", app.jFieldv0.getText());
		assertEquals(60, app.canvas.y2);
	}

	/** The flight up to tFi and the obstacle lie inside the canvas. */
	void assertEnVista(double tFi) {
		MeuCanvas c = app.canvas;
		assertTrue(c.px(c.x2) < c.getWidth());
		// The path is sampled every 0.05 s up to tFi.
		for (double t = 0; t <= tFi; t += 0.05)
			assertTrue("t = " + t, c.px(c.posX(t)) < c.getWidth() && c.py(c.posY(t)) > 0);
	}

	@Test
	public void ajustaMantéElVolALaVista() throws Exception {
		double xMax = app.canvas.xMax;
		escriu(app.jFieldv0, "100");
		// Without Ajusta the view is not refitted, so at 100 m/s the landing lies beyond xMax.
		assertEquals(xMax, app.canvas.xMax, 0);
		assertTrue(xMax < app.canvas.posX(app.canvas.tempsFinal()));
		prem(app.checkboxAjustaTrama);
		escriu(app.jFieldv0, "99");
		fes(() -> {});
		assertEnVista(app.canvas.tempsFinal());
	}

	@Test
	public void cadaOpcioDibuixaIEsBorra() throws Exception {
		prem(app.botoinici);
		esperaFi();
		for (AbstractButton b : new AbstractButton[] { app.checkboxvelocitat, app.checkboxAcceleracio,
				app.checkboxtrajectoria, app.checkboxintervals, app.CheckBoxQuadricula }) {
			int[] abans = pinta();
			prem(b);
			// Each option must change the picture when ticked and restore it pixel for pixel when
			// unticked.
			assertFalse(b.getText(), Arrays.equals(abans, pinta()));
			prem(b);
			assertArrayEquals(b.getText(), abans, pinta());
		}
	}

	@Test
	public void arrossegaElPuntILaFletxa() throws Exception {
		MeuCanvas c = app.canvas;
		int x = c.px(0), y = c.py(40);
		// A drag within 10 px of the launch point at (0, 40) picks the point, and the next drag
		// moves it to 50 m.
		ratoli(MouseEvent.MOUSE_DRAGGED, x + 2, y - 2);
		ratoli(MouseEvent.MOUSE_DRAGGED, x, c.py(50));
		ratoli(MouseEvent.MOUSE_RELEASED, x, c.py(50));
		assertEquals("50", app.jFieldy0.getText());
		assertEquals("y = 50.0 m", text(app.labely));
		y = c.py(50);
		// The vector tip for 30 m/s at 60º, at 2 px per m/s, is offset (30, 52) px, and 1 px more
		// is still within 10 px. Dragging to (80, 0) gives v0 = 40 and angle 0.
		ratoli(MouseEvent.MOUSE_DRAGGED, x + 15 * 2 + 1, y - 26 * 2);
		ratoli(MouseEvent.MOUSE_DRAGGED, x + 40 * 2, y);
		ratoli(MouseEvent.MOUSE_RELEASED, x + 40 * 2, y);
		assertEquals("40", app.jFieldv0.getText());
		assertEquals("0", app.jFieldGraus.getText());
		assertEquals("v = 40.0 m/s", text(app.labelv));
		prem(app.botoinici);
		Thread.sleep(200);
		// With t > 0, drags are ignored, so y0 stays 50.
		ratoli(MouseEvent.MOUSE_DRAGGED, x, y);
		ratoli(MouseEvent.MOUSE_DRAGGED, x, c.py(80));
		ratoli(MouseEvent.MOUSE_RELEASED, x, c.py(80));
		assertEquals("50", app.jFieldy0.getText());
		esperaFi();
		// from 50 m at 40 m/s level, it meets the obstacle's face
		assertEquals("x = 60.0 m", text(app.labelx));
		// The face is reached at t = 60/40 = 1.5 s, when y = 50 − 4.905 × 2.25 ≈ 38.96.
		assertEquals("y = 38.96 m", text(app.labely));
	}

	@Test
	public void pasAPasAturaCadaSegon() throws Exception {
		// Pas a pas holds the flight at each whole second until a click on the canvas; unticking
		// it lets the flight run on to 5.3 s.
		prem(app.CheckBoxPas);
		prem(app.botoinici);
		Thread.sleep(1500);
		assertEquals("t = 1.0 s", text(app.labelt));
		ratoli(MouseEvent.MOUSE_CLICKED, 10, 10);
		Thread.sleep(1500);
		assertEquals("t = 2.0 s", text(app.labelt));
		prem(app.CheckBoxPas);
		esperaFi();
		assertEquals("t = 5.3 s", text(app.labelt));
	}
}
