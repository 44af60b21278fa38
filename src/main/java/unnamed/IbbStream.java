/*
 * Carries a file through In-Band Bytestreams for one transfer session. On the sending side open
 * writes the IBB open IQ with the block size, sendData cuts the file into base64 data elements
 * with a 16-bit wrapping sequence number, and close writes the close IQ. On the receiving side
 * storeChunk collects incoming blocks keyed by an unfolded sequence, and assembleChunks, run from
 * sendMessage, joins them into the file data when their sizes add up to the expected file size.
 * The active flag, set by activate or setBlockSize and cleared by close, gates notifyState.
 * release drops the session and chunk table, after which the other methods cannot be used.
 */
package unnamed;

import java.util.Hashtable;

public class IbbStream {
	
	private boolean active;	
	/**
	 * Block size in bytes, taken from a level in KiB.
	 */
	private int blockSize;
	private Transfer session;
	/**
	 * Maps an unfolded sequence key to an array of the chunk bytes and the original sequence
	 * number.
	 */
	private Hashtable pendingChunks;
	
	/**
	 * Leaves session and pendingChunks unset; the session-based methods need the other
	 * constructor.
	 */
	public IbbStream()
	{	
	}
	
	public IbbStream(Transfer session)
	{
		active = false;
		this.blockSize = DisplayOptionsPage.DEFAULT_LEVEL * 1024;
		this.session = session;
		
		// On the connection with index 1 the session starts as not submitted.
		if (this.session.getConnection().getProtocol().getConnectionIndex() == 1)
			this.session.setSubmitted(false);	
		
		this.pendingChunks = new Hashtable();
	}
	
	/**
	 * Converts a hex string to a byte array
	 * @param hexString The hex string to convert
	 * @return A byte array containing the hex-decoded string
	 */
	static byte[] decodeHex(String hexString)
	{
		byte[] retData;
		byte[] currentString = hexString.getBytes();
			
		// Odd-length input returns null. Each character pair gives one byte, high nibble first:
		// "3F" gives 0x30 | 0x0F = 0x3F.
		if (currentString.length % 2 != 0) 
			retData = null;
		else
		{
			retData = new byte[currentString.length / 2];
			
			for (int i = 0; i < retData.length; i++)
			{
				if (currentString[2 * i] >= 'A' && currentString[2 * i] <= 'F') 
					retData[i] = (byte) ((currentString[2 * i] - 'A' + 10) << 4);
				else if (currentString[2 * i] >= 'a' && currentString[2 * i] <= 'f')
					retData[i] = (byte) ((currentString[2 * i] - 'a' + 10) << 4);
				else
					retData[i] = (byte) ((currentString[2 * i] - '0') << 4);
					
				if (currentString[2 * i + 1] >= 'A' && currentString[2 * i + 1] <= 'F')
					retData[i] |= (byte) (currentString[2 * i + 1] - 'A' + 10);
				else if (currentString[2 * i + 1] >= 'a' && currentString[2 * i + 1] <= 'f')
					retData[i] |= (byte) (currentString[2 * i + 1] - 'a' + 10);
				else
					retData[i] |= (byte) (currentString[2 * i + 1] - '0');
			}
		}
		
		return retData;
	}
	
	public void setBlockSize(int blockSize)
	{
		this.blockSize = blockSize;
		activate(true);
	}
	
	public void sendMessage(Task task)
	{
		if (session != null)
		{
			// Acts only on a submitted session in mode 1. If the session is already finished,
			// success stays false and the error branch is skipped as well, so nothing happens.
			if (session.isSubmitted() && session.getMode() == 1)
			{
				boolean success = false;
				if (!session.isFinished())
					success = assembleChunks();
					
				if (success)
				{
					if (session.isOutbound())
					{
						if (!session.isFinished())
							session.updateStatus(0, "chat", true, null, false, false, false);
					}
					else
					{
						// Inbound sessions always update status and then forward the task to the
						// chat handler with the session's negotiator.
						session.updateStatus(0, "chat", true, null, false, false, false);
						ChatSessionHandler handler = (ChatSessionHandler)session.getManager().getHandler();
						handler.sendToHandler(session.getNegotiator(), task, true);	
					}
				}
				else
				{
					if (!session.isFinished())
						session.onError(task, ResourceManager.lookupString((short)12164), false);
				}
			}
		}
	}
	
	public void notifyState(boolean state)
	{
		// Only an active stream in mode 0 notifies, and an inbound one only while its negotiator
		// is active. Connection index 0 sends the message with the state flag; any other index
		// dispatches it.
		if (active && session.getMode() == 0)
		{
			if (session.isOutbound() || (!session.isOutbound() && session.getNegotiator() != null && session.getNegotiator().isActive()))
			{
				if (session.getConnection().getProtocol().getConnectionIndex() == 0)
					session.getConnection().getProtocol().sendMessage(session.getConnection().getProtocol().getStreamHandler(), new Task2(154, new Object[] { session }), session.getConnection().getProtocol().getActiveLogin(), state);
				else
					session.getConnection().getProtocol().dispatchMessage(true, null, new Task2(154, new Object[] { session }));
			}
		}
	}
	
	public boolean isSpecialSession()
	{
		// A true result switches open, sendData and close to the stanza ids built from a prefix
		// and the session description.
		return session.getResult() != null && session.getResult().intValue() == ChatStore.four.intValue();
	}
	
	public boolean storeChunk(int seq, byte[] data)
	{
		// Unfolds the wrapped 16-bit sequence: while fewer than 65536 chunks are stored the key
		// equals seq; after 65536 chunks, a seq wrapped to 0 gets key 65536, so assembleChunks can
		// walk keys from 0 without a gap. A repeated key replaces the stored chunk, yet bytesDone
		// still grows by its length.
		int key = seq + (pendingChunks.size() / 65536) * 65536;
		pendingChunks.put(new Integer(key), new Object[] { data, new Integer(seq) });
		session.setBytesDone(session.getBytesDone() + data.length);
		
		return !session.isOutbound();
	}
	
	public void open()
	{
		// Only outbound sessions, or inbound ones in mode 0, send the open request; the block size
		// is reread from the settings in KiB.
		if (session.isOutbound() || (!session.isOutbound() && session.getMode() == 0))
		{
			ParamStore settings = session.getConnection().getSettings();
			blockSize = settings.getInt(session.getConnection().strings[162], new Integer(DisplayOptionsPage.DEFAULT_LEVEL)).intValue() * 1024;
			
			String activeId = ChatSession.stanzaIds[19];
			if (session.getNegotiator() != null && session.getNegotiator().isActive())
				activeId = ChatSession.stanzaIds[75]; 
			else if (isSpecialSession())
				activeId = "NFTStrmInit_" + session.getDescription();

			
			ChatSession.writeIq(session.getConnection().getProtocol().getStreamHandler().getWriter(), "set", session.getLocalJid(), session.getTargetHost(), activeId, "open", "http://jabber.org/protocol/ibb");
			session.getConnection().getProtocol().getStreamHandler().getWriter().attribute(null, "sid", session.getDescription());
			session.getConnection().getProtocol().getStreamHandler().getWriter().attribute(null, "block-size", Integer.toString(blockSize));
			ChatSession.writeIqFooter(session.getConnection().getProtocol().getStreamHandler().getWriter(), "open", true);	
		}
	}
	
	public void sendData(Task task)
	{
		boolean isSecondary = session.getConnection().getProtocol().getConnectionIndex() == 1;
		StreamXmlWriter writer = session.getConnection().getProtocol().getStreamHandler().getWriter();
		
		session.setTotalSize(session.getFile().getData().length);
		session.setState((short) 8);
		
		int seqNumber = 0;
		int pos = 0;
		boolean end = false;
		int bytesTransferred = 0;
		
		// The buffer is reused for every block; only its first arraySize bytes are encoded, so
		// leftovers from a longer previous block are never sent.
		byte[] smallBuffer = new byte[blockSize];
		byte[] largeBuffer = session.getFile().getData();
		
		try
		{
			while (!end && !session.isFinished())
			{
				// A paused transfer holds here, between two blocks, until it is resumed or ends.
				while (session.isPaused() && !session.isFinished())
					Task.sleepQuietly(200);
				int arraySize = blockSize;
				// Example with blockSize 1024: 2500 bytes go as 1024, 1024 and 452 with seq 0, 1,
				// 2; exactly 2048 bytes end on the second full block; an empty file still sends
				// one empty data element.
				if (blockSize + pos < largeBuffer.length)
				{
					for (int i = 0; i < blockSize; i++)
						smallBuffer[i] = largeBuffer[pos + i];
				}
				else
				{
					arraySize = largeBuffer.length - pos;
					for (int i = 0; i < arraySize; i++)
						smallBuffer[i] = largeBuffer[pos + i];		
					end = true;
				}
				
				String dataStr = Base64.encodeTo(smallBuffer, 0, arraySize, null).toString();
				// Outbound normal sessions wrap the data in a message stanza; special outbound
				// sessions and all inbound ones use an IQ set from the connection's jid, and the
				// closing branch below mirrors this choice.
				if (session.isOutbound())
				{
					if (!isSpecialSession())
					{
						writer.startTag(null, "message");
						writer.attribute(null, "id", ChatSession.stanzaIds[20]);
						writer.attribute(null, "from", session.getLocalJid());
						writer.attribute(null, "to", session.getTargetHost());		
					}
					else
						ChatSession.writeIq(writer, "set", session.getConnection().getJid(true), session.getTargetHost(), "NFTPcktDat_" + session.getDescription(), null, null);
				}
				else
					ChatSession.writeIq(writer, "set", session.getConnection().getJid(true), session.getTargetHost(), ChatSession.stanzaIds[20], null, null);
				
				writer.startTag(null, "data");
				writer.attribute(null, "sid", session.getDescription()); 
				writer.attribute(null, "seq", Integer.toString(seqNumber));
				writer.attribute(null, "xmlns", "http://jabber.org/protocol/ibb");
				writer.text(dataStr);
				writer.endTag(null, "data");	
				
				if (session.isOutbound() && !isSpecialSession())
					writer.endTag(null, "message");
				else
					ChatSession.writeIqFooter(writer, null, false);

				// prevent the sequence number from overflowing
				if (seqNumber == 65535)
					seqNumber = 0;
				else
					seqNumber++;
					
				bytesTransferred += arraySize;
				pos += arraySize;
				
				session.setBytesDone(bytesTransferred);
				
				// On the secondary connection the writer is not flushed after each block.
				if (!isSecondary)
					writer.flush();
			}
			
			// The final status update, with the last flag true, is skipped if the session was
			// finished during sending.
			if (!session.isFinished())
				session.updateStatus(0, "chat", true, null, false, false, true);
		}
		catch (Exception e)
		{
			// Any exception, including writer failures, ends the loop and is reported with the
			// task.
			session.onError(task, e, true);
		}
	}
	
	public void sendResult(String id)
	{
		// Acknowledges the given stanza id with an empty result IQ.
		ChatSession.writeIq(session.getConnection().getProtocol().getStreamHandler().getWriter(), "result", session.getLocalJid(), session.getTargetHost(), id, null, null);
		ChatSession.writeIqFooter(session.getConnection().getProtocol().getStreamHandler().getWriter(), null, true);
	}	
	
	public void activate(boolean forceSend)
	{	
		// The forceSend argument has no effect; the stream only becomes active.
		active = true;
	}
		
	public void close()
	{
		// send the IBB close IQ
		ChatSession.writeIq(session.getConnection().getProtocol().getStreamHandler().getWriter(), "set", session.getLocalJid(), session.getTargetHost(), isSpecialSession() ? "NFTCloseIBB_" + session.getDescription() : ChatSession.stanzaIds[21], "close", "http://jabber.org/protocol/ibb");
		session.getConnection().getProtocol().getStreamHandler().getWriter().attribute(null, "sid", session.getDescription());
		ChatSession.writeIqFooter(session.getConnection().getProtocol().getStreamHandler().getWriter(), "close", true);

		// Clearing active makes later notifyState calls do nothing.
		active = false;
	}
	
	public boolean assembleChunks()
	{
		boolean retVal = false;
		session.setState((short) 7);
		
		int total = 0;
		int cnt = 0;
		int pos = 0;
		
		try
		{	
			Object[] arr;
			// Counts consecutive keys from 0 and stops at the first gap. Example: chunks 0, 1 and
			// 3 of 4 bytes each with a file size of 12 give a total of 8, so false is returned and
			// chunk 3 is ignored.
			while ((arr = (Object[])pendingChunks.get(new Integer(cnt))) != null)
			{
				total += ((byte[])arr[0]).length;
				cnt++;
			}
			session.setTotalSize(total);
			
			// A total larger than the expected size fails too; the stored chunks stay in the table
			// either way.
			if (total == session.getFile().getSize().longValue()) // checks that the chunks add up to the expected file length
			{
				byte[] retArray = new byte[(int)session.getFile().getSize().longValue()];
				
				cnt = 0;
				while ((arr = (Object[])pendingChunks.get(new Integer(cnt))) != null)
				{
					byte[] data = (byte[])arr[0];
					for (int i = 0; i < data.length; i++, pos++)
						retArray[pos] = data[i];
				
					// bytesDone tracks the assembly progress in bytes copied so far.
					session.setBytesDone(pos);
					cnt++;
				}
				
				session.getFile().setData(retArray);
				
				retVal = true;
			}
		}
		catch (Exception e)
		{
		}
		
		// Any exception during assembly is swallowed and yields false.
		return retVal;
	}
	
	public void release()
	{
		session = null;
		pendingChunks.clear();
		pendingChunks = null;
	}
}
