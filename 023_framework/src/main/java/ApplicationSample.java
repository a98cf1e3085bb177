import com.ralnoro.ibiomatics.framework.client.Application;
import com.ralnoro.ibiomatics.framework.client.ApplicationFactory;
import com.ralnoro.ibiomatics.framework.client.ApplicationTimeoutShutdownEvent;
import com.ralnoro.ibiomatics.framework.client.ApplicationTimeoutShutdownListenerAdapter;
import com.ralnoro.ibiomatics.framework.client.MultiButtonDialog;
import com.ralnoro.ibiomatics.framework.client.UserSuppliedInfoDialog;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Starts an Application the way a program using the framework does, with name=value arguments:
 *
 *   connectionType=local ApplicationTitle="Framework sample"
 *   connectionType=servlet connectionURL=http://localhost:8080/sddremote ApplicationId=... TIMEOUT=1800 TIMEOUTCHECKINTERVAL=60
 *
 * It asks for a login (in servlet mode the Application does), has the ApplicationFactory
 * create the application object (connectionClass=..., by default ApplicationSample$Greeting),
 * shows it in the window, listens for the timeout warning and shutdown (the ping of the
 * servlet mode), and asks a question with a MultiButtonDialog.
 */
public class ApplicationSample extends Application {

  /** The application object the sample asks for; a real program names its own. */
  public static class Greeting {
    public String toString() {
      return "Hello from " + getClass().getName();
    }
  }

  public ApplicationSample(String[] args) {
    super(args);
  }

  /**
   * The login dialog as ServletApplicationHelper shows it; an empty user name is not
   * taken, and the dialog asks again, up to four times.
   * @return the user name, or null if none was given
   */
  private static String login(Frame owner) throws Exception {
    for (int tries = 0; tries < 4; tries++) {
      UserSuppliedInfoDialog usid = new UserSuppliedInfoDialog(owner, null, "Application Authentication", new String[][]{
          {"Username:", "username", "T,30", ""}, {"Password:", "password", "P,30", ""}});
      usid.show(null);
      if (usid.isCanceled) {
        return null;
      }
      String username = usid.getUserInfo().getProperty("username");
      System.out.println("Login dialog: username '" + username + "'" + (username.trim().length() == 0 ? " refused" : ""));
      if (username.trim().length() > 0) {
        return username;
      }
    }
    return null;
  }

  public static void main(String[] args) throws Exception {
    final ApplicationSample app = new ApplicationSample(args);
    app.splashWindow.setMessage("Logging in...");

    // in servlet mode the Application has logged in through ServletApplicationHelper already
    String username = (String) app.commandLineArguments.get("username");
    if (!"servlet".equals(app.commandLineArguments.get("connectionType"))) {
      username = login(app);
      if (username == null) {
        System.exit(1);
      }
      app.commandLineArguments.put("username", username);
    }

    app.splashWindow.setMessage("Creating the application...");
    final ApplicationFactory factory = new ApplicationFactory(app.commandLineArguments);
    factory.addApplicationTimeoutShutdownListener(new ApplicationTimeoutShutdownListenerAdapter() {
      public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e) {
        int[] data = (int[]) e.getData();
        factory.handleTimeoutWarning(app, data[0], data[1]);
      }

      public void timeoutShutdown(ApplicationTimeoutShutdownEvent e) {
        JOptionPane.showMessageDialog(app, "The session has timed out.", "Shutdown", JOptionPane.WARNING_MESSAGE);
        System.exit(0);
      }
    });
    String connectionClass = (String) app.commandLineArguments.get("connectionClass");
    final String appClass = connectionClass != null ? connectionClass : Greeting.class.getName();
    final Object appObject = factory.createApplication(appClass, "1");

    app.getContentPane().add(new JLabel(appObject + " (user " + username + ")", SwingConstants.CENTER));
    app.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        try {
          factory.releaseApplication(appObject, appClass, "1");
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        System.exit(0);
      }
    });
    app.setSize(500, 200);
    app.setLocationRelativeTo(null);
    app.splashWindow.close();
    app.setVisible(true);

    String choice = MultiButtonDialog.showDialog(app, "Keep the window open?", "Question", JOptionPane.QUESTION_MESSAGE,
        new String[][]{{"Keep open", "keep"}, {"Close", "close"}}, 0);
    System.out.println("MultiButtonDialog: " + choice);
    if ("close".equals(choice)) {
      app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
    }
  }
}
