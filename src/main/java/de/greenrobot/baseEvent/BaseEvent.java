/*
 * Groups event classes; ZanEvent carries a question id and a zan string, set in its constructor
 * and read only through getters.
 */
package de.greenrobot.baseEvent;

/**
 *
 * Holder for EventBus message definitions.
 *
 */
public class BaseEvent {



	public static class ZanEvent{

		private String questionId;
		private String zan;

		public ZanEvent(String questionId, String zan) {
			this.questionId = questionId;
			this.zan = zan;
		}

		public String getQuestionId() {
			return questionId;
		}

		public String getZan() {
			return zan;
		}
	}

}
