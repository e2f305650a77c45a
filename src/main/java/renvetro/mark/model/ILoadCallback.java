/*
 * Reports that a load finished, or the exception that made it fail.
 */
package renvetro.mark.model;

public interface ILoadCallback {
	  public void onSuccess();

	  public void onFailure(Exception error);
}
