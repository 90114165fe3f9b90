/*
 * Callback interface whose single method receives an ItemHolder.
 */
package unnamed;

public interface ResultListener {
	void onResult(ItemHolder holder);
}
