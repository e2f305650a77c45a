/*
 * Reports the end of a conversion: the output file, or the exception raised.
 */
package renvetro.mark.model;

import java.io.File;

public interface IConvertCallback {
    void onFailure(Exception exc);

    void onSuccess(File file);
}
