/*
 * Declares one no-argument, no-result callback method, onBatchDone, for implementing classes to
 * provide.
 */
package taltetro.movies;

public interface BatchCallback 
{
	public void onBatchDone();
}
