/*
 * Background thread that sends a text message built from a detail screen's title and subtitle. Any
 * exception logs, reports failure to the controller and tells the screen, then returns early. The
 * sender is closed in every case before success is reported.
 */
package unnamed;

import java.io.IOException;

final class SendTask extends Thread {
    private final MatchDetailScreen target;

    SendTask(MatchDetailScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        super.run();
        try {
            sms.MessageSender.sendText(this.target.title, this.target.subtitle);
        } catch (SecurityException e) {
            e.printStackTrace();
            sms.MainController.getInstance().notifyFailure();
            this.target.onSendFailed();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            sms.MainController.getInstance().notifyFailure();
            this.target.onSendFailed();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            sms.MainController.getInstance().notifyFailure();
            this.target.onSendFailed();
            return;
        } finally {
            sms.MessageSender.close();
        }
        // Reached only when sendText threw nothing, and after the finally block has closed the
        // sender.
        sms.MainController.getInstance().notifySuccess();
    }
}
