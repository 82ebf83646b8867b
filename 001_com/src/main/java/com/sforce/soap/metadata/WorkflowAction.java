/*
 * Empty base type for workflow action metadata; it adds no fields to Metadata and only groups the
 * action types below.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowAction")
@XmlSeeAlso({WorkflowAlert.class, WorkflowApex.class, 
	WorkflowChatterPost.class, WorkflowFieldUpdate.class, 
	WorkflowFlowAction.class, WorkflowKnowledgePublish.class, 
	WorkflowOutboundMessage.class, WorkflowQuickCreate.class, 
	WorkflowSend.class, WorkflowTask.class})
public class WorkflowAction extends Metadata {

}
