/*
 * Tests for the histogram component, started through histogramu.main or through hote.main with
 * name=value parameters. lancer runs a main, takes the last Frame and its first component, then
 * repaints the drawing and the table on the event thread. appuyer stands in for the user by
 * setting a text field, firing the button's action and repainting. Each test calls lancer first,
 * and fermer disposes the window afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

// histogramu lance par son main() (ou par l'hote de stubs/), sous un affichage (Xvfb)
public class histogramuTest {
	Frame fenetre;
	histogramu h;

	private void lancer(Runnable main) throws Exception {
		main.run();
		Frame[] f = Frame.getFrames();
		// The window just opened by main is taken to be the last entry of Frame.getFrames.
		fenetre = f[f.length-1];
		h = (histogramu) fenetre.getComponent(0);
		peindre();
	}

	private void peindre() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// paint is called directly on the event thread, so the image and the table text are
			// current before any assertion reads them.
			h.D.paint(h.D.getGraphics());
			h.T.paint(h.T.getGraphics());
		});
	}

	private void appuyer(TextField tf, String s, Button b) throws Exception {
		EventQueue.invokeAndWait(() -> {
			tf.setText(s);
			// The listeners run inside invokeAndWait, so the new state is in place when appuyer
			// repaints.
			b.dispatchEvent(new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getLabel()));
		});
		peindre();
	}

	// chaque classe [k/n;(k+1)/n[ tient les valeurs qui y tombent, et la table les montre
	private void verifier(int nclasses, int nvaleurs) {
		assertEquals(nclasses,h.D.nclasses);
		assertEquals(nvaleurs,h.D.don.valeurs.length);
		String comptes = "";
		int total = 0;
		for (int k=0;k<nclasses;k++) {
			int n = 0;
			// Classes are half-open. With 3 classes, 0.5 counts in k=1 because 1/3 <= 0.5 < 2/3.
			// The total check then holds only if every value lies in [0;1[.
			for (double v : h.D.don.valeurs) if (v>=(double)k/nclasses && v<(double)(k+1)/nclasses) n++;
			assertEquals(n,h.D.histogramme[k]);
			total += n;
			comptes = comptes + n + "\t";
		}
		assertEquals(nvaleurs,total);
		// The table's second line holds the counts, each followed by a tab.
		assertEquals(comptes,h.T.ta.getText().split("\n")[1]);
	}

	// pixels sombres dans la bande sous le bord haut du dessin, ou s'ecrit le khi2
	private int sombres() {
		BufferedImage img = (BufferedImage) h.D.img;
		int n = 0;
		for (int y=2;y<12;y++)
			for (int x=2;x<img.getWidth()-2;x++) {
				int c = img.getRGB(x,y);
				// A pixel counts as dark when R+G+B, out of 765, is below 200.
				if ((c>>16&255)+(c>>8&255)+(c&255)<200) n++;
			}
		return n;
	}

	@After
	public void fermer() {
		if (fenetre!=null) fenetre.dispose();
	}

	@Test
	public void demarrage() throws Exception {
		lancer(() -> histogramu.main(new String[0]));
		verifier(10,100);
		String intervalles = "";
		for (int k=0;k<10;k++) intervalles = intervalles + "[0."+k+";"+(k<9 ? "0."+(k+1) : "1.0")+"[\t";
		assertEquals(intervalles,h.T.ta.getText().split("\n")[0]);
	}

	@Test
	public void okrecompte() throws Exception {
		lancer(() -> histogramu.main(new String[0]));
		histogramu.donnees don = h.D.don;
		appuyer(h.C.tnclasses,"3",h.C.ok);
		assertSame(don,h.D.don);
		verifier(3,100);
		// bornes arrondies par defaut a 2 decimales
		assertEquals("[0.0;0.33[\t[0.33;0.66[\t[0.66;1.0[\t",h.T.ta.getText().split("\n")[0]);
	}

	@Test
	public void nouvellesvaleurs() throws Exception {
		lancer(() -> histogramu.main(new String[0]));
		histogramu.donnees don = h.D.don;
		appuyer(h.C.tnvaleurs,"250",h.C.nv);
		assertNotSame(don,h.D.don);
		verifier(10,250);
	}

	@Test
	public void saisies() throws Exception {
		lancer(() -> histogramu.main(new String[0]));
		appuyer(h.C.tnclasses,"-5",h.C.ok);
		// A negative class count becomes 1, and the field is rewritten to match.
		assertEquals(1,h.D.nclasses);
		assertEquals("1",h.C.tnclasses.getText());
		appuyer(h.C.tnclasses,"abc",h.C.ok);
		assertEquals(1,h.D.nclasses);
		assertEquals("1",h.C.tnclasses.getText());
		// A value that is not a number leaves 100 values in place.
		appuyer(h.C.tnvaleurs,"xyz",h.C.nv);
		assertEquals("100",h.C.tnvaleurs.getText());
		verifier(1,100);
		appuyer(h.C.tnvaleurs,"0",h.C.nv);
		assertEquals("1",h.C.tnvaleurs.getText());
		verifier(1,1);
	}

	@Test
	public void proba() throws Exception {
		lancer(() -> histogramu.main(new String[0]));
		// These expectations show bounds clipped to [0;1] and a reversed interval giving 0.
		assertEquals(0.3,h.D.don.proba(-0.5,0.3),1e-12);
		assertEquals(0.5,h.D.don.proba(0.5,2.),1e-12);
		assertEquals(0.,h.D.don.proba(0.6,0.4),0.);
	}

	@Test
	public void parametres() throws Exception {
		lancer(() -> hote.main(new String[] {"nclasses=20","nvaleurs=50","affkhi2=OUI"}));
		verifier(20,50);
		assertTrue(sombres()>0);
		fenetre.dispose();
		// "dix" falls back to 10 classes and nvaleurs=0 gives 1 value. Without affkhi2, the band
		// stays free of dark pixels.
		lancer(() -> hote.main(new String[] {"nclasses=dix","nvaleurs=0"}));
		verifier(10,1);
		assertEquals(0,sombres());
	}
}
