package cyvarex.akiraplc.com.smartschool.model.messagechannel;

import java.io.Serializable;

/**
 * A message of a channel, as MessageDetailsActivity receives it under "message_object".
 */
public class MessageChannelResult implements Serializable {
}
