/*
 * Extends the KWAIRespModel envelope with a content object whose result is a list of loosely typed
 * maps.
 */
package com.quarinex.component.function.ai.response;

import java.util.List;
import java.util.Map;

import model.PosModel;

/**
 * IM机器人 发送消息响应实体
 * */
public class KWAISendResponseWithIM extends KWAIRespModel implements PosModel {

	private ContectObj content;
	public ContectObj getContent() {
		return content;
	}
	public void setContent(ContectObj content) {
		this.content = content;
	}
	public static class ContectObj implements PosModel{

		/**
		 * Keys and values are typed as Object, so callers must cast each entry. Result stays null
		 * when it is never set.
		 */
		private List<Map<Object, Object>> result;

		public List<Map<Object, Object>> getResult() {
			return result;
		}

		public void setResult(List<Map<Object, Object>> result) {
			this.result = result;
		}

	}

}
