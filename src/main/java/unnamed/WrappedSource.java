package unnamed;

/**
 * Adds nothing to SourceWrapper; only passes the source through.
 */
public final class WrappedSource extends SourceWrapper
{
	public WrappedSource(SourceStream source)
	{
		super(source);
	}
}
