/*
 * Keeps a fixed pool of ten input buffers and two output buffers, and turns queued input into
 * timed output. A caller takes one input with acquire and hands it back with recycle, which queues
 * it. poll then releases queued inputs whose time has been reached by the position set through
 * setPosition, running the subclass hooks on each. flush returns all queued or lent inputs to the
 * free list.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class BufferPool implements MediaDecoder
{
	public final ArrayDeque<InputBuffer> freeItems;
	/**
	 * Output buffers handed out by poll, each owned by a ReleaseCallback bound to this pool; poll
	 * produces nothing while this is empty.
	 */
	public final ArrayDeque<OutputBuffer> pendingItems;
	/**
	 * Ordered by InputBuffer's natural ordering; recycle stamps each buffer's queueIndex before
	 * adding it.
	 */
	public final PriorityQueue<InputBuffer> queuedItems;

	/**
	 * The single input lent out by acquire; it must be returned through recycle before acquire can
	 * be called again.
	 */
	public InputBuffer currentItem;
	public long nextSequence;
	public long positionUs;

	public BufferPool()
	{
		freeItems = new ArrayDeque<>();
		for (int i = 0; i < PENDING_BUFFER_COUNT; i++)
		{
			freeItems.add(new InputBuffer(1));
		}
		pendingItems = new ArrayDeque<>();
		for (int i = 0; i < PENDING_OUTPUT_COUNT; i++)
		{
			ReleaseCallback skipControlLoop = new ReleaseCallback(this, 20);
			OutputBuffer output = new OutputBuffer();
			output.owner = skipControlLoop;
			pendingItems.add(output);
		}
		queuedItems = new PriorityQueue<>();
	}
	@Override
	public final Object acquire()
	{
		// A second acquire without a recycle in between fails this state check.
		Assertions.checkState(currentItem == null);
		InputBuffer input;
		// With all ten inputs lent or queued this returns null and leaves currentItem null.
		if (freeItems.isEmpty())
		{
			input = null;
		} else
		{
			input = freeItems.pollFirst();
			currentItem = input;
		}
		return input;
	}

	@Override
	public final void recycle(DecoderInput item)
	{
		Assertions.checkArgument(item == currentItem);
		InputBuffer buffer = (InputBuffer) item;
		// Inputs carrying the Integer.MIN_VALUE flag are cleared and freed at once instead of
		// being queued.
		if (buffer.hasFlag(Integer.MIN_VALUE))
		{
			buffer.clear();
			freeItems.add(buffer);
		} else
		{
			buffer.queueIndex = nextSequence++;
			queuedItems.add(buffer);
		}
		currentItem = null;
	}

	@Override
	public final void setPosition(long positionUs)
	{
		this.positionUs = positionUs;
	}

	@Override
	public void flush()
	{
		nextSequence = 0;
		positionUs = 0;

		// Outputs already handed out are left alone; only inputs go back to the free list.
		while (!queuedItems.isEmpty())
		{
			InputBuffer buffer = queuedItems.poll();
			int apiLevel = Util.apiLevel;
			buffer.clear();
			freeItems.add(buffer);
		}
		InputBuffer current = currentItem;
		if (current != null)
		{
			current.clear();
			freeItems.add(current);
			currentItem = null;
		}
	}

	@Override
	public void release()
	{
	}

	@Override
	public OutputBuffer poll()
	{
		if (pendingItems.isEmpty())
		{
			return null;
		}
		// Example: with positionUs 1000, a head at 800 is handled and a head at 1500 stops the
		// loop, so poll returns null.
		while (!queuedItems.isEmpty())
		{
			InputBuffer head = queuedItems.peek();
			int apiLevel = Util.apiLevel;
			if (head.timeUs > positionUs)
			{
				break;
			}
			InputBuffer buffer = queuedItems.poll();
			// end-of-stream input yields an end-of-stream output
			if (buffer.hasFlag(4))
			{
				OutputBuffer output = pendingItems.pollFirst();
				output.addFlag(4);
				buffer.clear();
				freeItems.add(buffer);
				return output;
			}
			// Order of hooks: process runs first, then shouldSkip. Only a true result calls
			// createBuffer and spends an output; otherwise the input is freed and the loop moves
			// on.
			process(buffer);
			if (shouldSkip())
			{
				ProfileBridge bitmap = createBuffer();
				OutputBuffer output = pendingItems.pollFirst();
				output.setContent(buffer.timeUs, bitmap, Long.MAX_VALUE);
				buffer.clear();
				freeItems.add(buffer);
				return output;
			}
			buffer.clear();
			freeItems.add(buffer);
		}
		return null;
	}

	public abstract void process(InputBuffer buffer);

	public abstract ProfileBridge createBuffer();

	public abstract boolean shouldSkip();

	private static final int PENDING_BUFFER_COUNT = 10;

	private static final int PENDING_OUTPUT_COUNT = 2;

}
