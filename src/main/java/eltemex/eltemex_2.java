/*
 * Swing front end for a projectile-motion simulation: the user enters an initial height, a speed
 * and an angle, and a MeuCanvas draws and steps the flight. A button starts a background thread
 * whose loop calls canvas.moure every retard milliseconds until canvas.fi() reports the end. After
 * each step, labels show the canvas's x, y, speeds, angle and time. The flags estaInici,
 * estaAturat and estaPausat are shared by the button handlers and that thread, and each change is
 * mirrored into the canvas. Field edits, presets and check boxes push new values to the canvas and
 * redraw it.
 */
package eltemex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Main window and Runnable in one object: the Swing handlers run on the event thread, and run() is
 * the body of the animation thread that executaInici creates.
 */
public class eltemex_2 extends JFrame implements Runnable {

	/**
	 * These flags are read by the loop in run() and written by the button handlers; volatile makes
	 * a change from one thread visible to the other. estaInici true means the next press of
	 * botoinici starts a run, and false means it resets.
	 */
	volatile boolean estaPausat, estaAturat, estaInici;
	boolean mostraVelocitat,mostraAcceleracio,mostraTrajectoria,mostraIntervals;
	boolean mostraQuadricula,mostraPas,ajustaTrama;
	/**
	 * retard is the loop delay in ms. y0 is the initial height read from its field; x1, x2, y1, y2
	 * and y3 are sent to the canvas as they stand, with defaults set in jbInit and overwritten by
	 * each preset.
	 */
	int retard, x1, x2, y0, y1, y2, y3;
	double valorX, xMin, xMax, xEsc;
	int v0;
	double valorV, vMax, vMin, vEsc;
	int graus;
	double radians,valorA;
	int t, increment, alt;
	double e;
	double eInversa, incTemps;

  	Panel panelEntrada = new Panel();
  	BorderLayout borderLayout1 = new BorderLayout();
  	FlowLayout flowLayout1 = new FlowLayout();
  	Panel panelSortida = new Panel();
  	FlowLayout flowLayout2 = new FlowLayout();
  	TitledBorder titledBorder1;
	/**
	 * Animation thread: a new Thread on this object is created for each start, so a stopped one is
	 * never restarted.
	 */
	Thread anima = null;
	MeuCanvas canvas;
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JTextField jFieldy0 = new JTextField();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JTextField jFieldv0 = new JTextField();
	JLabel jLabel7 = new JLabel();
	TitledBorder titledBorder2;
	JLabel labelt = new JLabel();
	JLabel labela = new JLabel();
	JButton botopausa = new JButton();
	Border border1;
	Border border2;
	JButton botoinici = new JButton();

	/**
	 * Entry 0 is a title row; comboconfig_itemStateChanged maps it to its default branch, so
	 * choosing it changes nothing.
	 */
	String configuracions[] = { ":: Configuracions ::", "y0=0", "y0=0 obstacle",
							 "y0>0 horitzontal", "y0>0 amunt", "y0>0 avall",
							 "y0>0 obstacle"};
	JComboBox comboconfig = new JComboBox(configuracions);
	JCheckBox checkboxvelocitat = new JCheckBox();
	JCheckBox checkboxAcceleracio = new JCheckBox();
	JCheckBox checkboxtrajectoria = new JCheckBox();
	JCheckBox checkboxAjustaTrama = new JCheckBox();
	JPanel jPanel1 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JCheckBox checkboxintervals = new JCheckBox();
	JTextField jFieldGraus = new JTextField();
	JLabel labelx = new JLabel();
	JLabel labelv = new JLabel();
	JLabel labelvx = new JLabel();
	JLabel labelgraus = new JLabel();
	JLabel labely = new JLabel();
	JLabel labelvy = new JLabel();
	JLabel jLabel8 = new JLabel();
	JCheckBox CheckBoxQuadricula = new JCheckBox();
	JCheckBox CheckBoxPas = new JCheckBox();

	/**
	 * An exception from jbInit is only printed; the frame is still made fixed-size and given its
	 * title and close action.
	 */
	public eltemex_2() {
    	try {
      		jbInit();
    	}
    	catch(Exception e) {
      	e.printStackTrace();
    	}
    	setResizable(false);
    	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	setTitle("Moviment parabòlic");
    }

  /**
   * Builds and wires every component, places them in the frame, then seeds the state fields from
   * the check boxes and the default field texts and pushes it all to the canvas. The canvas must
   * exist before the listeners and passaValorsCanvas use it.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
	titledBorder2 = new TitledBorder("");
	border1 = BorderFactory.createLineBorder(Color.blue,2);
	border2 = BorderFactory.createLineBorder(new Color(0, 200, 0),2);
    this.setSize(new Dimension(800, 600));
    this.getContentPane().setLayout(borderLayout1);

	// Created first because the drag listener, every handler and the final passaValorsCanvas call
	// all go through this field.
	canvas = new MeuCanvas();
    panelEntrada.setLayout(flowLayout1);
    canvas.setBackground(new Color(255, 255, 138));
	canvas.addMouseMotionListener(new MouseMotionAdapter() {
      	public void mouseDragged(MouseEvent e) {
        	canvas_mouseDragged(e);
      }
    });
    panelEntrada.setBackground(Color.orange);
    panelSortida.setLayout(flowLayout2);
    panelSortida.setBackground(Color.orange);
	jFieldy0.setBackground(Color.white);
    jFieldy0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jFieldy0.setBorder(BorderFactory.createEtchedBorder());
    jFieldy0.setMaximumSize(new Dimension(32, 19));
    jFieldy0.setMinimumSize(new Dimension(32, 19));
    jFieldy0.setPreferredSize(new Dimension(32, 19));
    jFieldy0.setText("40");
    jFieldy0.setColumns(4);
    jFieldy0.setHorizontalAlignment(SwingConstants.CENTER);
    // Both directions of focus matter: gaining it selects the text, and losing it validates the
    // value and redraws the canvas.
    jFieldy0.addFocusListener(new FocusAdapter() {
      	public void focusLost(FocusEvent e) {
        	jFieldy0_focusLost(e);
    	}
     	public void focusGained(FocusEvent e) {
        	jFieldy0_focusGained(e);
     	}
    });
    jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jLabel1.setForeground(Color.black);
    jLabel1.setAlignmentY((float) 0.5);
    jLabel1.setHorizontalAlignment(SwingConstants.LEADING);
    jLabel1.setHorizontalTextPosition(SwingConstants.TRAILING);
    jLabel1.setIconTextGap(4);
    jLabel1.setText("       yo=");
    jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jLabel6.setForeground(Color.black);
    jLabel6.setText("m    vo=");
    jFieldv0.setBackground(Color.white);
    jFieldv0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jFieldv0.setBorder(BorderFactory.createEtchedBorder());
    jFieldv0.setMaximumSize(new Dimension(32, 19));
    jFieldv0.setMinimumSize(new Dimension(32, 19));
    jFieldv0.setNextFocusableComponent(null);
    jFieldv0.setPreferredSize(new Dimension(32, 19));
    jFieldv0.setCaretColor(Color.black);
    jFieldv0.setText("30");
    jFieldv0.setColumns(4);
    jFieldv0.setHorizontalAlignment(SwingConstants.CENTER);
    jFieldv0.addFocusListener(new FocusAdapter() {
      	public void focusGained(FocusEvent e) {
        	jFieldv0_focusGained(e);
      	}
 		public void focusLost(FocusEvent e) {
        	jFieldv0_focusLost(e);
      	}
    });
    jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jLabel7.setForeground(Color.black);
    jLabel7.setText("m/s    α =");
    labelt.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labelt.setForeground(Color.black);
    labelt.setBorder(BorderFactory.createEtchedBorder());
    labelt.setMaximumSize(new Dimension(90, 19));
    labelt.setMinimumSize(new Dimension(90, 19));
    labelt.setPreferredSize(new Dimension(90, 19));
    labelt.setHorizontalAlignment(SwingConstants.CENTER);
    labelt.setHorizontalTextPosition(SwingConstants.CENTER);
    labelt.setText("t");
    labela.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labela.setForeground(Color.black);
    labela.setBorder(border2);
    labela.setMaximumSize(new Dimension(90, 19));
    labela.setMinimumSize(new Dimension(90, 19));
    labela.setPreferredSize(new Dimension(90, 19));
    labela.setHorizontalAlignment(SwingConstants.CENTER);
    labela.setHorizontalTextPosition(SwingConstants.CENTER);
    labela.setText("ay");
    botopausa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    botopausa.setMaximumSize(new Dimension(65, 25));
    botopausa.setMinimumSize(new Dimension(65, 25));
    botopausa.setPreferredSize(new Dimension(65, 25));
    botopausa.setMargin(new Insets(2, 5, 2, 5));
    botopausa.setMnemonic('0');
    botopausa.setText("Pausa");
    botopausa.addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent e) {
        	botopausa_actionPerformed(e);
      	}
    });
    botoinici.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    botoinici.setForeground(Color.red);
    botoinici.setMaximumSize(new Dimension(65, 25));
    botoinici.setMinimumSize(new Dimension(65, 25));
    botoinici.setPreferredSize(new Dimension(65, 25));
    botoinici.setMargin(new Insets(2, 5, 2, 5));
    botoinici.setMnemonic('0');
    botoinici.setText("Inici");
    botoinici.addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent e) {
        	botoinici_actionPerformed(e);
      	}
    });
	comboconfig.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	comboconfig_itemStateChanged(e);
      	}
    });
	// Index 0 lands in the default branch of the handler, so this does nothing to the canvas even
	// if an event fires.
	comboconfig.setSelectedIndex(0);
    comboconfig.setMaximumRowCount(15);
	comboconfig.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	// A heavyweight popup keeps the list from being painted beneath the frame's AWT Panel
	// components.
	comboconfig.setLightWeightPopupEnabled(false);
	checkboxvelocitat.setBackground(Color.orange);
    checkboxvelocitat.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    checkboxvelocitat.setForeground(Color.blue);
    checkboxvelocitat.setSelected(true);
    checkboxvelocitat.setText("Velocitat");
    checkboxvelocitat.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	checkboxvelocitat_itemStateChanged(e);
      	}
    });
	checkboxAcceleracio.setBackground(Color.orange);
    checkboxAcceleracio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    checkboxAcceleracio.setForeground(new Color(0, 138, 0));
    checkboxAcceleracio.setSelected(true);
    checkboxAcceleracio.setText("Acceleració");
    checkboxAcceleracio.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	checkboxAcceleracio_itemStateChanged(e);
      	}
    });
	checkboxtrajectoria.setBackground(Color.orange);
    checkboxtrajectoria.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    checkboxtrajectoria.setSelected(true);
    checkboxtrajectoria.setText("Trajectòria");
    checkboxtrajectoria.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	checkboxtrajectoria_itemStateChanged(e);
      	}
    });
	checkboxAjustaTrama.setBackground(Color.orange);
    checkboxAjustaTrama.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    checkboxAjustaTrama.setText("Ajusta");
    checkboxAjustaTrama.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	checkboxAjustaTrama_itemStateChanged(e);
      	}
    });
	jPanel1.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    // Twenty fixed rows with ten components added: each row gets a twentieth of the height and the
    // lower half stays empty.
    gridLayout1.setRows(20);
    jPanel1.setBackground(Color.orange);
	checkboxintervals.setBackground(Color.orange);
    checkboxintervals.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    checkboxintervals.setSelected(true);
    checkboxintervals.setText("Intervals 1 s");
    checkboxintervals.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	checkboxintervals_itemStateChanged(e);
      	}
    });
	// jLabel9 and jLabel10 have no text; they serve as blank rows that split the grid into groups.
	jLabel9.setBackground(Color.orange);
    jLabel9.setText("");
    jLabel10.setBackground(Color.orange);
    jLabel10.setText("");
	jFieldGraus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jFieldGraus.setBorder(BorderFactory.createEtchedBorder());
    jFieldGraus.setMaximumSize(new Dimension(32, 19));
    jFieldGraus.setMinimumSize(new Dimension(32, 19));
    // Tab from the angle field goes back to the height field, closing the cycle of the three
    // inputs.
    jFieldGraus.setNextFocusableComponent(jFieldy0);
    jFieldGraus.setOpaque(true);
    jFieldGraus.setPreferredSize(new Dimension(32, 19));
    jFieldGraus.setText("60");
    jFieldGraus.setHorizontalAlignment(SwingConstants.CENTER);
    jFieldGraus.addFocusListener(new FocusAdapter() {
      	public void focusGained(FocusEvent e) {
        	jFieldGraus_focusGained(e);
      	}
      	public void focusLost(FocusEvent e) {
        	jFieldGraus_focusLost(e);
      	}
    });
	labelx.setText("x");
    labelx.setHorizontalTextPosition(SwingConstants.CENTER);
    labelx.setHorizontalAlignment(SwingConstants.CENTER);
    labelx.setPreferredSize(new Dimension(90, 19));
    labelx.setMinimumSize(new Dimension(90, 19));
    labelx.setMaximumSize(new Dimension(90, 19));
    labelx.setBorder(BorderFactory.createEtchedBorder());
    labelx.setForeground(Color.black);
    labelx.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labely.setText("y");
    labely.setHorizontalTextPosition(SwingConstants.CENTER);
    labely.setHorizontalAlignment(SwingConstants.CENTER);
    labely.setPreferredSize(new Dimension(90, 19));
    labely.setMinimumSize(new Dimension(90, 19));
    labely.setMaximumSize(new Dimension(90, 19));
    labely.setBorder(BorderFactory.createEtchedBorder());
    labely.setForeground(Color.black);
    labely.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelv.setText("v");
    labelv.setHorizontalTextPosition(SwingConstants.CENTER);
    labelv.setHorizontalAlignment(SwingConstants.CENTER);
    labelv.setPreferredSize(new Dimension(90, 19));
    labelv.setMinimumSize(new Dimension(90, 19));
    labelv.setMaximumSize(new Dimension(90, 19));
    labelv.setBorder(border1);
    labelv.setForeground(Color.black);
    labelv.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelvx.setText("vx");
    labelvx.setHorizontalTextPosition(SwingConstants.CENTER);
    labelvx.setHorizontalAlignment(SwingConstants.CENTER);
    labelvx.setPreferredSize(new Dimension(90, 19));
    labelvx.setMinimumSize(new Dimension(90, 19));
    labelvx.setMaximumSize(new Dimension(90, 19));
    labelvx.setBorder(border1);
    labelvx.setForeground(Color.black);
    labelvx.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelvy.setText("vy");
    labelvy.setHorizontalTextPosition(SwingConstants.CENTER);
    labelvy.setHorizontalAlignment(SwingConstants.CENTER);
    labelvy.setPreferredSize(new Dimension(90, 19));
    labelvy.setMinimumSize(new Dimension(90, 19));
    labelvy.setMaximumSize(new Dimension(90, 19));
    labelvy.setBorder(border1);
    labelvy.setForeground(Color.black);
    labelvy.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	labelgraus.setText("α");
    labelgraus.setHorizontalTextPosition(SwingConstants.CENTER);
    labelgraus.setHorizontalAlignment(SwingConstants.CENTER);
    labelgraus.setPreferredSize(new Dimension(90, 19));
    labelgraus.setMinimumSize(new Dimension(90, 19));
    labelgraus.setMaximumSize(new Dimension(90, 19));
    labelgraus.setBorder(BorderFactory.createEtchedBorder());
    labelgraus.setForeground(Color.black);
    labelgraus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
	jLabel8.setBackground(Color.orange);
    jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    jLabel8.setForeground(Color.black);
    jLabel8.setText("º");
	CheckBoxQuadricula.setBackground(Color.orange);
    CheckBoxQuadricula.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    CheckBoxQuadricula.setText("Quadrícula");
    CheckBoxQuadricula.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	CheckBoxQuadricula_itemStateChanged(e);
      	}
    });
	CheckBoxPas.setBackground(Color.orange);
    CheckBoxPas.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    CheckBoxPas.setText("Pas a pas");
    CheckBoxPas.addItemListener(new ItemListener() {
      	public void itemStateChanged(ItemEvent e) {
        	CheckBoxPas_itemStateChanged(e);
      	}
    });

	// Output row, in display order; escriuValorsSortida rewrites these texts after each step.
	panelSortida.add(labelx, null);
    panelSortida.add(labely, null);
    panelSortida.add(labelv, null);
    panelSortida.add(labelvx, null);
    panelSortida.add(labelvy, null);
    panelSortida.add(labelgraus, null);
    panelSortida.add(labela, null);
    panelSortida.add(labelt, null);
	this.getContentPane().add(jPanel1, BorderLayout.EAST);
    jPanel1.add(checkboxvelocitat, null);
    jPanel1.add(checkboxAcceleracio, null);
	jPanel1.add(jLabel9, null);
    jPanel1.add(checkboxtrajectoria, null);
	jPanel1.add(checkboxintervals, null);
    jPanel1.add(checkboxAjustaTrama, null);
	jPanel1.add(CheckBoxQuadricula, null);
    jPanel1.add(CheckBoxPas, null);
	jPanel1.add(jLabel10, null);
	jPanel1.add(comboconfig, null);
    panelEntrada.add(botoinici, null);
    panelEntrada.add(botopausa, null);
    panelEntrada.add(jLabel1, null);
    panelEntrada.add(jLabel5, null);
    panelEntrada.add(jFieldy0, null);
    panelEntrada.add(jLabel6, null);
    panelEntrada.add(jFieldv0, null);
    panelEntrada.add(jLabel7, null);
	this.getContentPane().add(canvas, BorderLayout.CENTER);
    this.getContentPane().add(panelEntrada, BorderLayout.NORTH);
    // Added after the panel is already in the frame; FlowLayout keeps add order, so the angle
    // field follows jLabel7 and the degree sign follows it.
    panelEntrada.add(jFieldGraus, null);
   	panelEntrada.add(jLabel8, null);
    this.getContentPane().add(panelSortida, BorderLayout.SOUTH);

   	// A 20 ms sleep per pass caps the animation at about 50 steps per second.
   	retard=20;					//ms

    // Initial state: nothing running, nothing paused, and the next press of botoinici starts.
    estaAturat=true;
	estaPausat=false;
    estaInici=true;

	mostraVelocitat=checkboxvelocitat.isSelected();
    mostraAcceleracio=checkboxAcceleracio.isSelected();
    mostraTrajectoria=checkboxtrajectoria.isSelected();
	mostraIntervals=checkboxintervals.isSelected();
    mostraQuadricula=CheckBoxQuadricula.isSelected();
    mostraPas=CheckBoxPas.isSelected();
    ajustaTrama=checkboxAjustaTrama.isSelected();

	// The default texts 40, 30 and 60 always parse, so these calls cannot throw here.
	y0=Integer.parseInt(jFieldy0.getText());
    v0=Integer.parseInt(jFieldv0.getText());
    graus=Integer.parseInt(jFieldGraus.getText());
	x1=60; x2=100; y1=20; y2=40; y3=10;
    passaValorsCanvas();
  }

  	/**
  	 * Copies every display flag and parameter into the canvas. It neither resets nor repaints, so
  	 * callers follow it with canvas.inici() and repaint() as needed.
  	 */
  	public void passaValorsCanvas() {
        canvas.setMostraVelocitat(mostraVelocitat);
        canvas.setMostraAcceleracio(mostraAcceleracio);
        canvas.setMostraTrajectoria(mostraTrajectoria);
        canvas.setMostraIntervals(mostraIntervals);
        canvas.setMostraPas(mostraPas);
        canvas.setMostraQuadricula(mostraQuadricula);
        canvas.setAjustaTrama(ajustaTrama);
        canvas.sety0(y0);
        canvas.setv0(v0);
		canvas.setgraus(graus);
        canvas.setx1(x1);
        canvas.setx2(x2);
        canvas.sety1(y1);
        canvas.sety2(y2);
        canvas.sety3(y3);
  	}

	/**
	 * Toggle behind botoinici. With estaInici true it clears the flags, mirrors them into the
	 * canvas before the thread starts so the first step sees a running state, and launches run().
	 * Otherwise it stops the thread, rereads the fields, resets and repaints the canvas and
	 * refreshes the labels. botoinici is disabled while a run moves and re-enabled when the run
	 * ends or is paused, so the reset branch is reached from those two states.
	 */
	public void executaInici() {
	    if (estaInici) {
        	estaAturat=false;
        	canvas.setEstaAturat(estaAturat);
			estaPausat=false;
        	canvas.setEstaPausat(estaPausat);
        	estaInici=false;
	    	// While moving only Pausa is active; the label says Reset because the next enabled
	    	// press of this button takes the reset branch.
	    	botoinici.setEnabled(false);
	    	botopausa.setEnabled(true);
	    	botoinici.setLabel(" Reset ");
			botopausa.setLabel(" Pausa ");
        	anima=null;
        	anima = new Thread(this);
        	anima.start();
	    }
	    else {
        	estaAturat=true;
        	canvas.setEstaAturat(estaAturat);
			estaPausat=false;
        	canvas.setEstaPausat(estaPausat);
        	estaInici=true;
	    	botoinici.setEnabled(true);
	    	botopausa.setEnabled(false);
	    	botoinici.setLabel(" Inici ");
	    	botopausa.setLabel(" Pausa ");
        	// The thread is stopped before the canvas is reset, so no further moure call follows
        	// the inici below.
        	anima.stop();
        	llegeixValorsEntrada();
			canvas.inici();
        	canvas.repaint();
			escriuValorsSortida();
      }
	}

  /**
   * Animation loop. It reads the fields once, then on each pass advances the canvas one step only
   * when neither paused nor stopped, and sleeps retard ms either way. During a pause it keeps
   * looping without moving, so Continua resumes on the next pass.
   */
  public void run() {
    llegeixValorsEntrada();
	do {
		if (!estaPausat) {
			if (!estaAturat) {
				// The current y0, v0 and graus fields are passed on every step, so values reread
				// by the resume branch of botopausa_actionPerformed take effect on the next step.
				canvas.moure(y0,v0,graus,mostraVelocitat,mostraAcceleracio);
				// Once the canvas reports the end, estaAturat stays true and later passes skip the
				// step. estaInici is still false, so the next press of botoinici resets.
				estaAturat=canvas.fi();
				escriuValorsSortida();
				if (estaAturat) {
					botoinici.setEnabled(true);
					botopausa.setEnabled(false);
					botoinici.setLabel(" Reset ");
					botopausa.setLabel(" Pausa ");
					// The thread stops itself here, so the sleep below is not reached after a
					// finished flight.
					anima.stop();
				}
			}
		}
	    try {
	    	Thread.sleep(retard);
	    }
	    catch (InterruptedException e) {
	        // An interrupt ends the loop and the thread.
	        return;
	    }
	} while(true);
  }

  /**
   * Each check-box handler copies the box into its field and into the canvas, then repaints so the
   * drawing follows at once.
   */
  void checkboxvelocitat_itemStateChanged(ItemEvent e) {
    mostraVelocitat=checkboxvelocitat.isSelected();
	canvas.setMostraVelocitat(mostraVelocitat);
    canvas.repaint();
  }

  void checkboxAcceleracio_itemStateChanged(ItemEvent e) {
    mostraAcceleracio=checkboxAcceleracio.isSelected();
	canvas.setMostraAcceleracio(mostraAcceleracio);
    canvas.repaint();
  }

  /**
   * No repaint is requested, so the canvas shows this change whenever it next paints.
   */
  void checkboxAjustaTrama_itemStateChanged(ItemEvent e) {
    ajustaTrama=checkboxAjustaTrama.isSelected();
	canvas.setAjustaTrama(ajustaTrama);
  }

  /**
   * While dragging on the canvas, the three input fields are rewritten from the canvas's current
   * y0, v0 and starting angle. Later focus checks compare against those same canvas values.
   */
  void canvas_mouseDragged(MouseEvent e) {
	escriuValorsSortida();
	jFieldy0.setText(String.valueOf(canvas.gety0()));
	jFieldv0.setText(String.valueOf(canvas.getv0()));
	jFieldGraus.setText(String.valueOf(canvas.getGraus0()));
  }


/**
 * Parses all three fields into y0, v0 and graus without touching the canvas. Text that is not an
 * integer throws NumberFormatException; the focus handlers catch it.
 */
public void llegeixValorsEntrada() {
	y0=Integer.parseInt(jFieldy0.getText());
    v0=Integer.parseInt(jFieldv0.getText());
    graus=Integer.parseInt(jFieldGraus.getText());
}

/**
 * Fills the output labels from the canvas. The angle shown is 90 minus canvas.getValorGraus(): a
 * value of 30 is shown as "α = 60º". The ay text is fixed.
 */
public void escriuValorsSortida() {
	labelx.setText("x = " + String.valueOf(canvas.getValorX()) + " m");
	labely.setText("y = " + String.valueOf(canvas.getValorY()) + " m");
	labelvx.setText("vx = " + String.valueOf(canvas.getValorVx()) + " m/s");
	labelvy.setText("vy = " + String.valueOf(canvas.getValorVy()) + " m/s");
	labelv.setText("v = " + String.valueOf(canvas.getValorV()) + " m/s");
	labelgraus.setText("α = " + String.valueOf(90 - canvas.getValorGraus()) + "º");
	labela.setText("ay = -9.81 m/s²");
	labelt.setText("t = " + String.valueOf(canvas.getValorT()) + " s");
  }

/**
 * Used after an accepted edit. The three setters run before canvas.inici(), so inici() runs with
 * the new values already set, and the labels are refreshed after the repaint request.
 */
public void redibuixa() {
	llegeixValorsEntrada();
	canvas.sety0(y0);
	canvas.setv0(v0);
	canvas.setgraus(graus);
	canvas.inici();
    canvas.repaint();
	escriuValorsSortida();
}

/**
 * Selecting all on entry lets the typed value replace the old one.
 */
void jFieldy0_focusGained(FocusEvent e) {
	jFieldy0.selectAll();
}

void jFieldv0_focusGained(FocusEvent e) {
	jFieldv0.selectAll();
}

/**
 * Audible cue used by every rejected edit.
 */
public void bip() {
    Toolkit.getDefaultToolkit().beep();
}

/**
 * Validates the height when focus leaves its field. guardat keeps the last accepted y0 for
 * restoring. Out of range, for example 7000 with y0 at 40, the field shows 40 again, beeps and
 * takes the focus back. Non-integer text stays in place with the focus pulled back, so the user
 * cannot leave the field until it parses.
 */
void jFieldy0_focusLost(FocusEvent e) {
  int valor,guardat;
  guardat=y0;
  try {
    valor=Integer.parseInt(jFieldy0.getText());
    if ((valor<0) || (valor>6000)) {
        jFieldy0.setText(String.valueOf(guardat));
		bip();
		jFieldy0.requestFocus();
		jFieldy0.selectAll();
		return;
    }
	// A value the canvas already has is left as it is, so a field that the focus only passes
	// through during a flight does not take it back.
	if (valor==canvas.gety0()) return;
	llegeixValorsEntrada();
	// Rejected by the canvas: y0 and the field both go back to guardat, and nothing is redrawn.
	if (canvas.error()) {
        y0=guardat;
        jFieldy0.setText(String.valueOf(guardat));
		bip();
		jFieldy0.requestFocus();
		jFieldy0.selectAll();
		return;
    }
	// Accepted: the canvas is reset with the new value.
	redibuixa();
  }
  catch (NumberFormatException ev) {
	jFieldy0.requestFocus();
	jFieldy0.selectAll();
	bip();
  }
}

/**
 * Same checks as for the height, with the speed limited to 0..200 and compared against
 * canvas.getv0().
 */
void jFieldv0_focusLost(FocusEvent e) {
    int valor,guardat;
    guardat=v0;
    try {
		valor=Integer.parseInt(jFieldv0.getText());
        if ((valor<0) || (valor>200)) {
	      	jFieldv0.setText(String.valueOf(guardat));
		  	bip();
			jFieldv0.requestFocus();
			jFieldv0.selectAll();
			return;
	    }
		if (valor==canvas.getv0()) return;
		llegeixValorsEntrada();
		// A rejected speed is undone in both v0 and the field before returning, so the next start
		// reads the old value.
		if (canvas.error()) {
        	v0=guardat;
        	jFieldv0.setText(String.valueOf(guardat));
			bip();
			jFieldv0.requestFocus();
			jFieldv0.selectAll();
			return;
    	}
    	redibuixa();
    }
    catch (NumberFormatException ev) {
		jFieldv0.requestFocus();
		jFieldv0.selectAll();
        bip();
	}
}

  /**
   * The parses test that y0, v0 and the angle are integers. Focus goes to the first field that
   * isn't, and the run does not start.
   */
  void botoinici_actionPerformed(ActionEvent e) {
    try {
      Integer.parseInt(jFieldy0.getText());
      try {
		Integer.parseInt(jFieldv0.getText());
		try {
		  Integer.parseInt(jFieldGraus.getText());
		  executaInici();
		}
		catch (NumberFormatException ev) {
		  jFieldGraus.requestFocus();
		  jFieldGraus.selectAll();
		}
      }
      catch (NumberFormatException ev) {
		jFieldv0.requestFocus();
		jFieldv0.selectAll();
      }
	}
    catch (NumberFormatException ev) {
		jFieldy0.requestFocus();
		jFieldy0.selectAll();
    }
  }

  /**
   * Toggle behind botopausa. Both branches leave estaAturat and estaInici false. Pausing
   * re-enables botoinici, which then resets the run, and relabels this button Continua. Resuming
   * disables botoinici again.
   */
  void botopausa_actionPerformed(ActionEvent e) {
	if (estaPausat) {
        estaAturat=false;
        canvas.setEstaAturat(estaAturat);
        estaPausat=false;
        canvas.setEstaPausat(estaPausat);
        estaInici=false;
	    botoinici.setEnabled(false);
	    botopausa.setEnabled(true);
	    botoinici.setLabel(" Reset ");
	    botopausa.setLabel(" Pausa ");
        // Rereading the fields here means edits made during the pause, for example v0 changed from
        // 30 to 40, are used by the next moure call in run().
        llegeixValorsEntrada();
    	canvas.repaint();
        escriuValorsSortida();
	}
	else {
        estaAturat=false;
        canvas.setEstaAturat(estaAturat);
        estaPausat=true;
        canvas.setEstaPausat(estaPausat);
        estaInici=false;
	    botoinici.setEnabled(true);
	    botopausa.setEnabled(true);
	    botoinici.setLabel(" Reset ");
	    botopausa.setLabel("Continua");
    	canvas.repaint();
  	}
  }


  void checkboxtrajectoria_itemStateChanged(ItemEvent e) {
    mostraTrajectoria=checkboxtrajectoria.isSelected();
	canvas.setMostraTrajectoria(mostraTrajectoria);
    canvas.repaint();
  }

  /**
   * Applies one of the six presets: it sets the parameters, writes the three input fields, pushes
   * everything to the canvas, then calls calculAutomatic, inici and repaint in that order. Index
   * 0, the title entry, does nothing.
   */
  void comboconfig_itemStateChanged(ItemEvent e) {
	switch (comboconfig.getSelectedIndex()) {
	case 1:
	    y0=0; x1=40; x2=80; v0=40; graus=70;
		y2=0; y1=0; y3=0;
		jFieldy0.setText(String.valueOf(y0));
		jFieldv0.setText(String.valueOf(v0));
		jFieldGraus.setText(String.valueOf(graus));
    	passaValorsCanvas();
		// Called after passaValorsCanvas, so it works on the preset's values, and before inici,
		// which resets the canvas with them.
		canvas.calculAutomatic();
    	canvas.inici();
		canvas.repaint();
	break;
	case 2:
		x1=80; x2=120; y0=0; v0=45; graus=60;
		y1=0; y2=40; y3=0;
		jFieldy0.setText(String.valueOf(y0));
		jFieldv0.setText(String.valueOf(v0));
		jFieldGraus.setText(String.valueOf(graus));
    	passaValorsCanvas();
		canvas.calculAutomatic();
    	canvas.inici();
		canvas.repaint();
	break;
	case 3:
		// An angle of 0 gives the horizontal launch named by this entry.
		x1=40; x2=80; y0=60; v0=30; graus=0;
		y1=0; y2=0; y3=0;
		jFieldy0.setText(String.valueOf(y0));
		jFieldv0.setText(String.valueOf(v0));
		jFieldGraus.setText(String.valueOf(graus));
    	passaValorsCanvas();
		canvas.calculAutomatic();
    	canvas.inici();
		canvas.repaint();
	break;
	case 4:
		x1=40; x2=80; y0=40; v0=30; graus=60;
		y1=0; y2=0; y3=0;
		jFieldy0.setText(String.valueOf(y0));
		jFieldv0.setText(String.valueOf(v0));
		jFieldGraus.setText(String.valueOf(graus));
    	passaValorsCanvas();
		canvas.calculAutomatic();
    	canvas.inici();
		canvas.repaint();
	break;
	case 5:
		// A negative angle within the field's −89..89 range gives the downward launch of this
		// entry.
		x1=40; x2=80; y0=80; v0=30; graus=-20;
		y1=0; y2=0; y3=0;
		jFieldy0.setText(String.valueOf(y0));
		jFieldv0.setText(String.valueOf(v0));
		jFieldGraus.setText(String.valueOf(graus));
    	passaValorsCanvas();
		canvas.calculAutomatic();
    	canvas.inici();
		canvas.repaint();
	break;
	case 6:
		// The only "y0>0" preset that sets y1, y2 and y3 to nonzero values.
		x1=40; x2=60; y0=20; v0=35; graus=65;
		y1=10; y2=60; y3=40;
		jFieldy0.setText(String.valueOf(y0));
		jFieldv0.setText(String.valueOf(v0));
		jFieldGraus.setText(String.valueOf(graus));
    	passaValorsCanvas();
		canvas.calculAutomatic();
    	canvas.inici();
		canvas.repaint();
	break;
	default:;
  	}
  }

  void jFieldGraus_focusGained(FocusEvent e) {
	jFieldGraus.selectAll();
  }

  /**
   * Validates the angle. Only −89..89 is accepted, so 90 and −90 are rejected with the old value
   * restored and a beep. A value equal to canvas.getGraus0() returns early, as for the height
   * field.
   */
  void jFieldGraus_focusLost(FocusEvent e) {
  int valor,guardat;
  guardat=graus;
  try {
    valor=Integer.parseInt(jFieldGraus.getText());
    if ((valor<-89) || (valor>89)) {
        jFieldGraus.setText(String.valueOf(guardat));
		bip();
		jFieldGraus.requestFocus();
		jFieldGraus.selectAll();
		return;
    }
	if (valor==canvas.getGraus0()) return;
	llegeixValorsEntrada();
	// If the canvas rejects the angle, graus and the field both go back to guardat before
	// returning.
	if (canvas.error()) {
        graus=guardat;
        jFieldGraus.setText(String.valueOf(guardat));
		bip();
		jFieldGraus.requestFocus();
		jFieldGraus.selectAll();
		return;
    }
	redibuixa();
  }
  catch (NumberFormatException ev) {
	jFieldGraus.requestFocus();
	jFieldGraus.selectAll();
	bip();
  }
}

  void checkboxintervals_itemStateChanged(ItemEvent e) {
    mostraIntervals=checkboxintervals.isSelected();
	canvas.setMostraIntervals(mostraIntervals);
    canvas.repaint();
  }

  void CheckBoxQuadricula_itemStateChanged(ItemEvent e) {
    mostraQuadricula=CheckBoxQuadricula.isSelected();
	canvas.setMostraQuadricula(mostraQuadricula);
    canvas.repaint();
  }

  void CheckBoxPas_itemStateChanged(ItemEvent e) {
    mostraPas=CheckBoxPas.isSelected();
	canvas.setMostraPas(mostraPas);
    canvas.repaint();
  }

  /**
   * Builds the frame with the defaults of jbInit and shows it; the animation thread starts only
   * when Inici is pressed.
   */
  public static void main(String[] args) {
    eltemex_2 app =new eltemex_2();
    app.setVisible(true);
  }
}
