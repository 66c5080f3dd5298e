package eltemex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * Canvas of the projectile simulation. It holds the scene (launch point, ground and obstacle),
 * advances the flight each time eltemex_2 calls moure, draws it, and lets the launch be edited
 * with the mouse while the flight is at its start.
 */
public class MeuCanvas extends Canvas {

	boolean mostraVelocitat,mostraAcceleracio,mostraTrajectoria,mostraIntervals;
	boolean mostraQuadricula,mostraPas,ajustaTrama;
	/**
	 * The window starts stopped, so the canvas does too. espera holds the flight at a whole
	 * second while Pas a pas is ticked, until a click.
	 */
	boolean estaAturat=true, estaPausat, espera;
	int y0, v0, graus, x1, x2, y1, y2, y3;
	/**
	 * t is the flight time and tFi the time at which it meets the ground or the obstacle, in s.
	 * incTemps is the time step of each call to moure.
	 */
	double t, tFi, incTemps=0.02;
	/**
	 * xMax and yMax are the metres in view; e is the scale in pixels per metre, marge the border
	 * in pixels and escalaVector the pixels per m/s (or m/s²) of the vectors.
	 */
	double xMax, yMax, e, escalaVector=2;
	int marge=30;
	/**
	 * What the current drag moves: 0 not chosen yet, 1 the launch point, 2 the tip of the launch
	 * velocity vector, -1 nothing.
	 */
	int arrossega;
	static final double G=9.81;
	Image imatge;

	public MeuCanvas() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.addMouseListener(new MeuCanvas_this_mouseAdapter(this));
		this.addMouseMotionListener(new MeuCanvas_this_mouseMotionAdapter(this));
	}

	public void setMostraVelocitat(boolean mostra) { mostraVelocitat=mostra; }
	public void setMostraAcceleracio(boolean mostra) { mostraAcceleracio=mostra; }
	public void setMostraTrajectoria(boolean mostra) { mostraTrajectoria=mostra; }
	public void setMostraIntervals(boolean mostra) { mostraIntervals=mostra; }
	public void setMostraQuadricula(boolean mostra) { mostraQuadricula=mostra; }
	public void setAjustaTrama(boolean ajusta) { ajustaTrama=ajusta; }
	/**
	 * Unticking Pas a pas lets a held flight go on.
	 */
	public void setMostraPas(boolean mostra) { mostraPas=mostra; espera=false; }
	public void setEstaAturat(boolean aturat) { estaAturat=aturat; }
	public void setEstaPausat(boolean pausat) { estaPausat=pausat; }
	public void sety0(int valor) { y0=valor; }
	public void setv0(int valor) { v0=valor; }
	public void setgraus(int valor) { graus=valor; }
	public void setx1(int valor) { x1=valor; }
	public void setx2(int valor) { x2=valor; }
	public void sety1(int valor) { y1=valor; }
	public void sety2(int valor) { y2=valor; }
	public void sety3(int valor) { y3=valor; }

	public int gety0() { return y0; }
	public int getv0() { return v0; }
	public int getGraus0() { return graus; }
	public double getValorX() { return arrodoneix(posX(t)); }
	public double getValorY() { return arrodoneix(posY(t)); }
	public double getValorVx() { return arrodoneix(velX()); }
	public double getValorVy() { return arrodoneix(velY(t)); }
	public double getValorV() { return arrodoneix(Math.hypot(velX(), velY(t))); }
	public double getValorT() { return arrodoneix(t); }

	/**
	 * Complement of the velocity's angle above the horizontal: eltemex_2 shows 90 minus it.
	 */
	public int getValorGraus() {
		return (int) Math.round(90 - Math.toDegrees(Math.atan2(velY(t), velX())));
	}

	double arrodoneix(double valor) { return Math.round(valor*100)/100.0; }
	double velX() { return v0*Math.cos(Math.toRadians(graus)); }
	double velY(double temps) { return v0*Math.sin(Math.toRadians(graus)) - G*temps; }
	double posX(double temps) { return velX()*temps; }
	double posY(double temps) { return y0 + velY(0)*temps - G*temps*temps/2; }

	/**
	 * Time at which the flight meets the ground (y1 before x1, the obstacle's top y2 up to x2,
	 * y3 beyond) or the face of a step that rises at x1 or x2.
	 */
	double tempsFinal() {
		double limits[] = { x1, x2, Double.POSITIVE_INFINITY };
		double alcades[] = { y1, y2, y3 };
		for (int i=0; ; i++) {
			// The later root of posY = alcades[i]; a launch below that ground ends at once.
			double d=velY(0)*velY(0) + 2*G*(y0 - alcades[i]);
			double temps=(d < 0) ? 0 : Math.max(0, (velY(0) + Math.sqrt(d))/G);
			if (posX(temps) < limits[i]) return temps;
			temps=limits[i]/velX();
			if (posY(temps) < alcades[i+1]) return temps;
		}
	}

	/**
	 * Sets the metres in view so that the whole flight, up to where it lands, and the obstacle
	 * fit in the canvas.
	 */
	public void calculAutomatic() {
		double temps=tempsFinal();
		double tMax=Math.min(Math.max(velY(0)/G, 0), temps);
		xMax=1.1*Math.max(posX(temps), x2);
		yMax=1.1*Math.max(posY(tMax), Math.max(y1, Math.max(y2, y3)));
	}

	/**
	 * Puts the flight back at t = 0 with the canvas's values; with Ajusta the view is refitted.
	 */
	public void inici() {
		t=0;
		espera=false;
		if (ajustaTrama) calculAutomatic();
	}

	/**
	 * One time step. At t = 0 the values handed in set the flight up; later calls go on with it.
	 */
	public void moure(int y0, int v0, int graus, boolean mostraVelocitat, boolean mostraAcceleracio) {
		this.mostraVelocitat=mostraVelocitat;
		this.mostraAcceleracio=mostraAcceleracio;
		if (t == 0) {
			this.y0=y0;
			this.v0=v0;
			this.graus=graus;
			tFi=tempsFinal();
		}
		if (!espera) {
			double temps=t + incTemps;
			if (mostraPas && Math.floor(temps) > Math.floor(t)) {
				temps=Math.floor(temps);
				espera=true;
			}
			t=Math.min(temps, tFi);
		}
		repaint();
	}

	public boolean fi() { return t >= tFi; }

	/**
	 * A typed value can't be taken once the flight has begun, until it is reset.
	 */
	public boolean error() { return t > 0; }

	int px(double x) { return marge + (int) Math.round(x*e); }
	int py(double y) { return getHeight() - marge - (int) Math.round(y*e); }

	/**
	 * Drawing goes to an image first, so update does not clear the canvas and it doesn't flicker.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics pantalla) {
		int w=getWidth(), h=getHeight();
		if (xMax == 0) calculAutomatic();
		e=Math.min((w - 2*marge)/xMax, (h - 2*marge)/yMax);
		if (imatge == null || imatge.getWidth(null) != w || imatge.getHeight(null) != h)
			imatge=createImage(w, h);
		Graphics g=imatge.getGraphics();
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);
		if (mostraQuadricula) {
			double pas=1;
			while (pas*e < 20) pas*=10;
			g.setColor(Color.lightGray);
			for (double x=0; px(x) < w; x+=pas) g.drawLine(px(x), 0, px(x), h);
			for (double y=0; py(y) > 0; y+=pas) g.drawLine(0, py(y), w, py(y));
		}
		g.setColor(new Color(150, 100, 50));
		g.fillRect(0, py(y1), px(x1), h);
		g.fillRect(px(x2), py(y3), w, h);
		g.setColor(Color.gray);
		g.fillRect(px(x1), py(y2), px(x2) - px(x1), h);
		g.setColor(Color.black);
		g.drawLine(px(0), py(y1), px(0), py(y0));
		if (mostraTrajectoria) {
			g.setColor(Color.red);
			for (double temps=0; temps < t; temps+=incTemps) {
				double seguent=Math.min(temps + incTemps, t);
				g.drawLine(px(posX(temps)), py(posY(temps)), px(posX(seguent)), py(posY(seguent)));
			}
		}
		if (mostraIntervals) {
			g.setColor(Color.black);
			for (int s=1; s <= t; s++) g.drawOval(px(posX(s)) - 4, py(posY(s)) - 4, 8, 8);
		}
		int x=px(posX(t)), y=py(posY(t));
		g.setColor(Color.red);
		g.fillOval(x - 5, y - 5, 10, 10);
		if (mostraVelocitat) {
			g.setColor(Color.blue);
			fletxa(g, x, y, velX(), velY(t));
		}
		if (mostraAcceleracio) {
			g.setColor(new Color(0, 138, 0));
			fletxa(g, x, y, 0, -G);
		}
		g.dispose();
		pantalla.drawImage(imatge, 0, 0, null);
	}

	/**
	 * Arrow from (x, y) for the vector (ux, uy), y upward, escalaVector pixels a unit.
	 */
	void fletxa(Graphics g, int x, int y, double ux, double uy) {
		int xf=x + (int) Math.round(ux*escalaVector), yf=y - (int) Math.round(uy*escalaVector);
		double angle=Math.atan2(uy, ux) + Math.PI;
		g.drawLine(x, y, xf, yf);
		g.drawLine(xf, yf, xf + (int) (8*Math.cos(angle - 0.4)), yf - (int) (8*Math.sin(angle - 0.4)));
		g.drawLine(xf, yf, xf + (int) (8*Math.cos(angle + 0.4)), yf - (int) (8*Math.sin(angle + 0.4)));
	}

	/**
	 * At the start of the flight only: no press reaches the canvas, so the first drag event picks
	 * the tip of the launch velocity vector or the launch point, whichever it is near.
	 */
	void this_mouseDragged(MouseEvent ev) {
		if (!estaAturat || t > 0) return;
		int dx=ev.getX() - px(0), dy=py(y0) - ev.getY();
		if (arrossega == 0) {
			arrossega=-1;
			if (Math.abs(dx - velX()*escalaVector) < 10 && Math.abs(dy - velY(0)*escalaVector) < 10)
				arrossega=2;
			else if (Math.abs(dx) < 10 && Math.abs(dy) < 10)
				arrossega=1;
		}
		if (arrossega == 1)
			y0=Math.max(0, Math.min(6000, (int) Math.round((getHeight() - marge - ev.getY())/e)));
		if (arrossega == 2) {
			v0=Math.min(200, (int) Math.round(Math.hypot(dx, dy)/escalaVector));
			graus=Math.max(-89, Math.min(89, (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)))));
		}
		repaint();
	}

	void this_mouseReleased(MouseEvent ev) {
		arrossega=0;
	}

	/**
	 * With Pas a pas, a click lets the held flight go on to the next second.
	 */
	void this_mouseClicked(MouseEvent ev) {
		espera=false;
	}
}
