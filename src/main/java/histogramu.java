/*
 * Draws a histogram of a sample of uniform random numbers in [0,1) against the counts expected per
 * class, as an applet that can also run in its own window. dessin holds the sample, the class
 * counts and an off-screen image; when its retrace flag is set, paint recounts the sample, then
 * draws expected bars in yellow under observed bars in blue, with an optional chi-square figure.
 * controles reads the class and sample counts from text fields, resets dessin and flags dessin and
 * table for redrawing. table then lists each class interval and its count from dessin's arrays,
 * and donnees generates the sample and gives the uniform probability of an interval.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class histogramu extends Applet {
        static final long serialVersionUID = 180207L; 
	controles C;
	dessin D;
	table T;

    		/**
    		 * A missing or non-numeric parameter keeps the default val, and the result is raised
    		 * to at least 1, so "0" or "-5" both give 1.
    		 */
    		private int gparmi(String clef,int val) {
			try {
				val = Integer.parseInt(getParameter(clef));
			} catch (NumberFormatException | NullPointerException e) {
			}
			return Math.max(val,1);
		}

                @Override
		public void init() {
			boolean affkhi2 = false;
			// Only the text "oui", in any letter case, turns the chi-square display on; a missing
			// parameter leaves it off.
			try {affkhi2 = getParameter("affkhi2").toLowerCase().equals("oui");} catch (NumberFormatException | NullPointerException e) {}
			setLayout(new BorderLayout());
			// The range [0,1) matches the values donnees draws with nextDouble.
			D = new dessin(0.,1.,gparmi("nclasses",10),gparmi("nvaleurs",100),affkhi2);
			// Built in this order because table needs dessin and controles needs both.
			T = new table(D);
			C = new controles(D,T);
			add(C,BorderLayout.NORTH);
			add(D,BorderLayout.CENTER);
			add(T,BorderLayout.SOUTH);
		}

                @Override
		public void destroy() {
			remove(D);
			remove(C);
			remove(T);
		}

                @Override
		public String getAppletInfo() {
			return "histogrammes par a. Martin";
		}

// ---------------------------------------------------------------------------

 	protected class dessin extends Canvas {
        static final long serialVersionUID = 180207L; 
		Image img;			// image
		Graphics g;			// "graphique"
		int w,h;			// dimensions d'affichage
		int hmax;			// max des hauteurs (en pixels)
		int nclasses;			// nombre de classes
		int nvaleurs;			// nombre de valeurs
		int[] histogramme;		// histogramme
		double[] ref;			// valeurs de reference pour les classes
		int arrond = 2;			// précision des sorties
		double min;                     // min
		double max;                     // max
		double darrond = 100.;          // arrrondi pour les sorties
		boolean retrace = false; 	// doit-on retracer les donnees
		boolean affkhi2;		// doit-on affichet le khi2
		String surl;
		String message;		        // message
		donnees don; 	                // donnees

	public dessin(double min, double max, int nclasses, int nvaleurs, boolean affkhi2) {
		this.min = min; this.max = max;
		this.nclasses = nclasses; this.nvaleurs = nvaleurs;
		this.affkhi2 = affkhi2;
		don = new donnees(nvaleurs);
		init();
	}

	private void init() {
		// Arrays are only reallocated when more classes are needed; with fewer classes the longer
		// arrays are reused and only their first nclasses entries count.
		if (histogramme==null || nclasses>histogramme.length) {
			histogramme = new int[nclasses];
			ref = new double[nclasses];
		}
		for (int k=0; k<nclasses ; k++) {
			histogramme[k]=0;
			// ref[k] is the lower bound of class k; with min 0, max 1 and 10 classes, ref[3] is
			// 0.3.
			ref[k] = min + (max-min)*k/nclasses;;
		}
		hmax = 0;
		retrace = true;
	}

	private String sarrondi(double D) {
		// Truncates downward to two decimals with darrond 100: 0.456 gives 0.45 and -0.451 gives
		// -0.46.
		if (arrond>0) D = Math.floor(D*darrond)/darrond;
		return Double.toString(D);
	}

	@Override
        public void update(Graphics g) {
		paint(g);
	}
	
	public void message(Graphics g, String m) {
		g.setColor(Color.black);
		g.drawString(m, 10,10);
	}

	private void painthisto(Graphics g) {
		// tracer l'histogramme
		g.setColor(Color.black);
		g.drawRect(0,0,w-1,h-1);
		g.setColor(Color.blue);
		int wi = w/nclasses;
		// Leaves 100 pixels above the tallest bar; with h 400 and hmax 50, each value is 6 pixels
		// high.
		double he = (double)(h-100)/(double)hmax;
		for (int k=0; k<nclasses ; k++) {
			int y = (int)(he*histogramme[k]);
			g.drawRect(wi*k,h-y-1,wi,y+1);
		}
		// faire l'echelle
		g.setColor(Color.black);
		// The scale mark sits at the top of the tallest bar and is labelled with its count.
		int he2=h-(int)(he*hmax)-1;
		g.drawString(Integer.toString(hmax),0,he2);
		g.drawLine(20,he2,40,he2);
	}
        @Override
	public void paint(Graphics graphics) {
		// preparation des images
		if (img==null || w!=getSize().width || h!=getSize().height) {
			// A size change rebuilds the off-screen buffer, and table is flagged so that its text
			// is rebuilt too.
			w = getSize().width;
		        h = getSize().height;
			img = createImage(w,h);
			this.g = img.getGraphics();
			if (T!=null) T.retrace = true;
		}

		// tracer l'histogramme des donnees
		if (retrace) {
			retrace = false;
			hmax=0;
			for (int n = 0 ; n < don.valeurs.length ; n++) {
				double v = don.valeurs[n];
				if (v>=min && v<max) {
					// c moves past every lower bound strictly below v and then steps back one; v
					// 0.35 with ten classes stops at c 4, so class 3 is counted.
					int c = 0;
					while (c<nclasses && v>ref[c]) c++;
					histogramme[--c]++;
					if (histogramme[c]>hmax) hmax = histogramme[c];
				}
				g.setColor(Color.white);
				g.fillRect(0,0,w,h);
				painthisto(g);
				graphics.drawImage(img,0,0,this);
			}
		}

		// tracer l'histogramme des probas
		g.setColor(Color.yellow);
		// nbtot counts only the values that fell inside [min,max).
		double nbtot = 0;
		for (int k=0; k<nclasses ; k++) nbtot+= histogramme[k];
		int wi = w/nclasses;
		double he = (double)(h-100)/(double)hmax;
		for (int k=0; k<nclasses ; k++) {
			// The expected height is the interval's probability times the total count, on the same
			// scale as the observed bars.
			int y = (int)(he*nbtot*don.proba(min + (max-min)*k/nclasses,min + (max-min)
							 *(k+1)/nclasses));
			g.drawRect(wi*k,h-y-1,wi,y+1);
		}

		// tracer l'histogramme des donnees
		painthisto(g);

		// calcul et affichage du Khi deux
		if (affkhi2) {
			double khi2 = 0;
			for (int k=0; k<nclasses ; k++) {
				double p = don.proba(min + (max-min)*k/nclasses,min + (max-min)*(k+1)/nclasses);
				double dif = histogramme[k]-p*nbtot;
				// Adds the Pearson term (observed minus expected) squared over expected for this
				// class.
				khi2 = khi2 + dif*dif/p;
			}
			// The displayed figure is the sum divided by nbtot, shown with nclasses minus 1
			// degrees of freedom.
			g.drawString("khi2 = " + new Double(khi2/nbtot).toString()
				     + "; " + Integer.toString(nclasses-1) + " degr\u00e9s de libert\u00e9",0,10);
		}

		graphics.drawImage(img,0,0,this);
	}
	}

// -------------------------------------------------------------
	
 	protected class controles extends Panel implements ActionListener {
        static final long serialVersionUID = 180207L;
		dessin D; // panneau global d'affichage
		table T; // table
		Font f;
	       	Button ok; // bouton ok
	       	Button nv; // bouton generation nouvelles valeurs
		TextField tnclasses; // zone de saisie nclasses
		TextField tnvaleurs; // zone de saisie nombre de valeurs

	private Label ajoutlbl(String s) {
		Label l = new Label(s);
		l.setBackground(Color.lightGray);
		l.setFont(f);
		return l;
	}

	private TextField ajouttf(int d) {
		TextField tf = new TextField(Integer.toString(d));
		tf.setFont(f);
		return tf;
	}

	private Button ajoutb(String s) {
		Button b = new Button(s);
		b.setFont(f);
		b.addActionListener(this);
		return b;
	}

	public controles(dessin D2, table T2) {
		super();
		D = D2;	T = T2;
		setLayout(new FlowLayout());
		setBackground(Color.lightGray);
		f = new Font("Arial", Font.PLAIN, 10);
		add(ajoutlbl("Nbr. de classes :"));
		add(tnclasses=ajouttf(D2.nclasses));
		add(ok = ajoutb("Ok"));
		add(ajoutlbl("Nbr. de données :"));
		add(tnvaleurs=ajouttf(D2.nvaleurs));
		add(nv = ajoutb("nouv. valeurs"));
        }

        @Override	
	public void actionPerformed(ActionEvent e) {
			if (e.getSource() == ok || e.getSource() == nv) {
				// The new-values button draws a fresh sample first, then falls through to the
				// class-count handling that both buttons share.
				if (e.getSource() == nv) {
					try {
						// Text that is not a number keeps the previous count, and a count below 1
						// becomes 1.
						D.nvaleurs = Integer.parseInt(tnvaleurs.getText());
					} catch (NumberFormatException s) {}
					if (D.nvaleurs<=0) D.nvaleurs=1;
					tnvaleurs.setText(Integer.toString(D.nvaleurs));
					D.don = new donnees(D.nvaleurs);
				}
				try {
					D.nclasses = Integer.parseInt(tnclasses.getText());
				} catch (NumberFormatException s) {}
				if (D.nclasses<=0) D.nclasses=1;
				tnclasses.setText(Integer.toString(D.nclasses));
				// init clears the counts and sets retrace, so the next paint recounts the sample
				// into the new classes.
				D.init();
			}
			// Both views are flagged for redrawing before the repaint requests.
			T.retrace = D.retrace = true;
			D.repaint();
			T.repaint();
		}
	}

// ---------------------------------------------------------------------------

 	protected class table extends Panel {
        static final long serialVersionUID = 180207L;
 		TextArea ta;
		dessin D;
		/**
		 * Set by controles and by dessin after a resize; paint rebuilds the text only when it is
		 * true.
		 */
		boolean retrace; 

	public table(dessin D2) {
		super();
		D = D2;
		setLayout(new FlowLayout());
		setBackground(Color.lightGray);
		add(ta = new TextArea("",3,50,TextArea.SCROLLBARS_HORIZONTAL_ONLY));
		retrace = false;
	}
        @Override	
	public void paint(Graphics g) {
		if (retrace) {
			retrace = false;
			String l  = "";
			// The first row holds one half-open interval per class and the second row the matching
			// counts, both separated by tabs.
			for (int i=0;i<D.nclasses;i++) {
				l = l + "["+ D.sarrondi((D.min + (D.max-D.min)*i/D.nclasses))+";"+
					D.sarrondi((D.min + (D.max-D.min)*(i+1)/D.nclasses))+"[\t";
			}
			l  = l + "\n";
			for (int i=0;i<D.nclasses;i++) {
				l = l + Integer.toString(D.histogramme[i])+"\t";
			}
			ta.setText(l);
		}
	}
	}

// -------------------------------------------------------------
	
 	protected class donnees {
        static final long serialVersionUID = 180207L;
		double[] valeurs; // la liste des valeurs
                /**
                 * Unseeded, so each sample differs from one run to the next.
                 */
                Random rnd = new Random(); // generateur aleatoire
		
	public donnees(int n) {
		super();
		valeurs = new double[n];
		for (int i = 0 ; i < n ; i++)
                        valeurs[i] = rnd.nextDouble();
	}
	/**
	 * The interval is clipped to [0,1] and its length returned, or 0 if it is empty: proba(0.9,
	 * 1.2) gives 0.1.
	 */
	public double proba(double b, double e) { 
		if (b<0) b=0; if (e>1) e=1;
		return (b<e) ? e-b : 0;
	}
	}
	
// ---------------------------------------------------------------------------

	public static void main(String args[]) {
		// Runs the applet inside a 500 by 400 frame, calling init and start by hand.
		histogramu lhistogramu = new histogramu();
		lhistogramu.init();
		lhistogramu.start();
		Frame F = new Frame("histogramu");
		F.addWindowListener(new fermer());
		F.add(lhistogramu);
		F.setSize(500,400);
		F.setVisible(true);
	}

	protected final static class fermer extends WindowAdapter {
        @Override
		public void windowClosing(WindowEvent e) {
			// Closing the window ends the whole program.
			System.exit(0);
		}
	}
}
