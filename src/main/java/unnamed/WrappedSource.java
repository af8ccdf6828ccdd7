package unnamed;

/**
 * Adds nothing to ForwardingSource; only passes the source through.
 */
public final class WrappedSource extends okio.ForwardingSource
{
	public WrappedSource(okio.Source source)
	{
		super(source);
	}
}
