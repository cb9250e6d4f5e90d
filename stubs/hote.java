// Remplacant (stand-in) de l'hote d'applets : un navigateur ou appletviewer lirait
// les balises <param> de la page ; ici les parametres viennent de la ligne de
// commande, sous la forme nom=valeur (ex. nclasses=8 nvaleurs=1000 affkhi2=oui).
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;

public class hote implements AppletStub {
	HashMap<String,String> parametres = new HashMap<>(); // parametres de la "page"

	public hote(String args[]) {
		for (String a : args) {
			int i = a.indexOf('=');
			if (i>0) parametres.put(a.substring(0,i),a.substring(i+1));
		}
	}

	public String getParameter(String name) {
		return parametres.get(name);
	}

	public boolean isActive() { return true; }
	/**
	 * Null here, where a browser or appletviewer gives the page's URL.
	 */
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) {}

	public static void main(String args[]) {
		histogramu lhistogramu = new histogramu();
		lhistogramu.setStub(new hote(args));
		lhistogramu.init();
		lhistogramu.start();
		Frame F = new Frame("histogramu");
		F.addWindowListener(new histogramu.fermer());
		F.add(lhistogramu);
		F.setSize(500,400);
		F.setVisible(true);
	}
}
