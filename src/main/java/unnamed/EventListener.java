/*
 * Single-method callback that receives a ResultData value through onResult.
 */
package unnamed;

public interface EventListener
{
    void onResult(ResultData obj);
}
