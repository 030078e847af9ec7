import java.util.Observable;

/**
 * The notice a window sends its observers: sendUpdate marks it changed and hands on the argument.
 */
public class NFWindowCB extends Observable {

    public void sendUpdate(Object arg) {
	setChanged();
	notifyObservers(arg);
    }
}
