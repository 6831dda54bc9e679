package lorlara.tresos.comimporter.api.collector.asr30;

import lorlara.tresos.comimporter.api.generated.operationstatus.GenericModelTransformerOperationStatus;
import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4flexray.flexraytopology.IFlexrayCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinScheduleTable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ISubstitutionFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinMaster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinSlave;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduGroup;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignalTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.INmPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPduToFrameMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISignalIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISignalPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols.ICanTpConnectionChannel;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols.IFlexRayTpChannel;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols.ILinTpChannel;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols.ITpChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class provides several methods to collect {@link IIdentifiable}s given by purposes.<br>
 * For example if both a {@link IPhysicalChannel} and a {@link IEcuInstance} are provided, collects all related {@link ICommunicationConnector}s.
 *
 */
public class Collector {
	
	/**
	 * Returns a collection of {@link ICommunicationController}s of an {@link IEcuInstance}
	 * 
	 * @param val the {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return
	 */
	public static Collection<? extends ICommunicationController> getCommunicationControllersOfECUInstance(IEcuInstance val, OperationStatus status) {
		// A null ECU gives an empty collection. Callers can iterate the result without their own
		// null check. status is not used.
		if(val != null) return val.getCommControllers().values();
		return new Vector<ICommunicationController>();
	}
	
	/**
	 * Returns a collection of {@link ICommunicationConnector}s of an {@link IEcuInstance}
	 * 
	 * @param val the {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return
	 */
	public static Collection<? extends ICommunicationConnector> getCommunicationConnectorsOfECUInstance(IEcuInstance val, OperationStatus status) {
		// A null ECU gives an empty collection, which the many callers here rely on to loop
		// without a null check. status is never read.
		if(val != null) return val.getConnectors().values();
		return new Vector<ICommunicationConnector>();
	}
	
	/**
	 * Returns the *first* {@link ICommunicationConnector} which references to the given {@link IPhysicalChannel}, null may be returned.
	 * @param chn	the {@link IPhysicalChannel}
	 * @param val   the {@link IEcuInstance} to whose connectors the search is restricted
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return
	 */
	public static ICommunicationConnector getFirstConnectorReferringToChannel(
			IPhysicalChannel chn,
			IEcuInstance val,
			OperationStatus status) {
		for(ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(val,  status)) {
			// The match is by identity. The first hit in the order of the ECU's connector map
			// wins, and the method returns null if none match or the ECU is null.
			if(conn.getChannel() == chn) return conn;
		}
		
		return null;
	}
	
	private static Collection<? extends ICommunicationConnector> getCommunicationConnectorsOfSystemModel(ISystem systemModel, OperationStatus status) {
		// All connectors of all ECUs in the system are combined. A null system yields an empty
		// collection.
		Vector<ICommunicationConnector> ret = new Vector<ICommunicationConnector>();
		if(systemModel != null) {
			for(IEcuInstance ecu : systemModel.getEcuInstances()) {
				ret.addAll(getCommunicationConnectorsOfECUInstance(ecu, status));
			}
		}
		return ret;
	}
	
	/**
	 * Returns a collection of {@link IPhysicalChannel}s belonging to the {@link ICommunicationConnector}s of the given {@link IEcuInstance}. 
	 * 
	 * @param val  {@link IEcuInstance} to whose connectors the search is restricted
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return the collection of {@link IPhysicalChannel}s
	 */
	public static Collection<IPhysicalChannel> getPhysicalChannelsOfECUInstance(IEcuInstance val, OperationStatus status) {
		LinkedHashSet<IPhysicalChannel> physChannels = new LinkedHashSet<IPhysicalChannel>(); 
		for(ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(val, status)) {
			// Null connectors and connectors with an invalid channel reference are skipped. The
			// set keeps first-seen order and drops channels shared by several connectors.
			if(conn != null && conn.isChannelValid()) physChannels.add(conn.getChannel());
		}
		return physChannels;
	}
	
	private static Collection<ITpChannel> getTpChannelsOfECUInstance(IEcuInstance val, OperationStatus status) {
		LinkedHashSet<ITpChannel> tpChannels = new LinkedHashSet<ITpChannel>();
		for(IPhysicalChannel chn : getPhysicalChannelsOfECUInstance(val, status)) {
			// TP channels from all ECU channels are merged, and the set drops repeats.
			tpChannels.addAll(chn.getTpChannels());
		}
		return tpChannels;
	}
	
	private static Collection<ICanTpConnectionChannel> getCanTpConnectionChannelsOfECUInstance(IEcuInstance val, OperationStatus status) {
		LinkedHashSet<ICanTpConnectionChannel> canConnChns = new LinkedHashSet<ICanTpConnectionChannel>();
		for(ITpChannel chn : getTpChannelsOfECUInstance(val, status)) {
			// Only CAN TP connection channels are kept. Other TP channel types on the same
			// physical channel are dropped.
			if(chn instanceof ICanTpConnectionChannel) {
				canConnChns.add((ICanTpConnectionChannel) chn);
			}
		}
		return canConnChns;
	}
	
	/**
	 * Returns all LINTpChannels of the given ECUInstance
	 * @param val ECUInstance
	 * @param status
	 * @return
	 */
	public static Collection<ILinTpChannel> getLinTpChannelsOfECUInstance(IEcuInstance val, OperationStatus status) {
		LinkedHashSet<ILinTpChannel> linTpChns = new LinkedHashSet<ILinTpChannel>();
		for(ITpChannel chn : getTpChannelsOfECUInstance(val, status)) {
			if(chn instanceof ILinTpChannel) {
				linTpChns.add((ILinTpChannel) chn);
			}
		}
		return linTpChns;
	}
	
	/**
	 * Returns all FRTpChannels of the given ECUInstance
	 * @param val ECUInstance 
	 * @param status
	 * @return
	 */
	public static Collection<IFlexRayTpChannel> getFlexRayTpChannelsOfECUInstance(IEcuInstance val, OperationStatus status) {
		LinkedHashSet<IFlexRayTpChannel> frTpChns = new LinkedHashSet<IFlexRayTpChannel>();
		for(ITpChannel chn : getTpChannelsOfECUInstance(val, status)) {
			if(chn instanceof IFlexRayTpChannel) {
				frTpChns.add((IFlexRayTpChannel) chn);
			}
		}
		return frTpChns;
	}
	
	/**
	 * Collects all {@link ICanTpConnectionChannel}s with their {@link CommunicationDirectionType} for the given {@link IEcuInstance}.
	 * The {@link CommunicationDirectionType} is collected from {@link IIPdu}-s referenced by respective {@link ICanTpConnectionChannel}s
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus}
	 * @return
	 */
	public static Collection<Pair<ICanTpConnectionChannel, CommunicationDirectionType>> getCanTpConnectionChnsAndDirsOfECUInstance(IEcuInstance val, OperationStatus status) {
		Collection<Pair<ICanTpConnectionChannel, CommunicationDirectionType>> ret = new Vector<Pair<ICanTpConnectionChannel, CommunicationDirectionType>>();
		// The Rx and Tx PDU sets are computed once, before the loop, instead of once per channel.
		Set<IIPdu> rxPdus = getRxIPdusOfECUInstance(val, status);
		Set<IIPdu> txPdus = getTxIPdusOfECUInstance(val, status);
		
		for(ICanTpConnectionChannel chn : getCanTpConnectionChannelsOfECUInstance(val, status)) {
			CommunicationDirectionType dir = null;
			IIPdu tpSDU = chn.getTpSdu();
			// IN is tested before OUT, so a TP SDU that is both received and sent by the ECU is
			// reported as IN. Channels whose SDU is in neither set are left out of the result.
			if(rxPdus.contains(tpSDU)) {
				dir = CommunicationDirectionType.IN;
			} else if(txPdus.contains(tpSDU)) {
				dir = CommunicationDirectionType.OUT;
			}

			if(dir != null) {
				ret.add(new Pair<ICanTpConnectionChannel, CommunicationDirectionType>(chn, dir));
			}
		}

		return ret;
	}
	
	/**
	 * Collects all {@link ILinTpChannel}s with their {@link CommunicationDirectionType} for the given {@link IEcuInstance}.
	 * The {@link CommunicationDirectionType} is collected from {@link IIPdu}-s referenced by respective {@link ILinTpChannel}s
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus}
	 * @return
	 */
	public static Collection<Pair<ILinTpChannel, CommunicationDirectionType>> getLinTpChnsAndDirsOfECUInstance(IEcuInstance val, OperationStatus status) {
		Collection<Pair<ILinTpChannel, CommunicationDirectionType>> ret = new Vector<Pair<ILinTpChannel, CommunicationDirectionType>>();
		Set<IIPdu> rxPdus = getRxIPdusOfECUInstance(val, status);
		Set<IIPdu> txPdus = getTxIPdusOfECUInstance(val, status);
		
		for(ILinTpChannel chn : getLinTpChannelsOfECUInstance(val, status)) {
			CommunicationDirectionType dir = null;
			IIPdu tpSDU = chn.getLinTpNSdu();
			// Same precedence as for CAN: IN wins over OUT, and channels whose N-SDU is in neither
			// set are dropped.
			if(rxPdus.contains(tpSDU)) {
				dir = CommunicationDirectionType.IN;
			} else if(txPdus.contains(tpSDU)) {
				dir = CommunicationDirectionType.OUT;
			}

			if(dir != null) {
				ret.add(new Pair<ILinTpChannel, CommunicationDirectionType>(chn, dir));
			}
		}

		return ret;
	}
	
	/**
	 * Returns a collection of {@link IPhysicalChannel}s belonging to both a given {@link IEcuInstance} and {@link ICommunicationCluster}s.
	 * @param val		the {@link IEcuInstance} 
	 * @param clst		the {@link ICommunicationCluster} which must meet with the {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return a collection of {@link IPhysicalChannel}s satisfying both arguments, may be empty. The collection should become invalid after any change on the argument models.
	 */
	public static Collection<IPhysicalChannel> getPhysicalChannelsOfECUInstanceAndCluster(IEcuInstance val, ICommunicationCluster clst, OperationStatus status) {
		
		Collection<? extends ICommunicationConnector> commConns = getCommunicationConnectorsOfECUInstance(val, status);
		// The cluster's channels are copied into a set for membership tests. clst must not be
		// null. Result order follows the ECU's connectors, and duplicates collapse.
		LinkedHashSet<IPhysicalChannel> chns = new LinkedHashSet<IPhysicalChannel>(clst.getPhysicalChannels().values());
		
		LinkedHashSet<IPhysicalChannel> physChannels = new LinkedHashSet<IPhysicalChannel>();
		
		for(ICommunicationConnector commConn : commConns) {
			if(chns.contains(commConn.getChannel())) {
				physChannels.add(commConn.getChannel());
			}
		}
		
		return physChannels;
	}
	
	/**
	 * Returns a collection of {@link ICommunicationCluster}s of an {@link IEcuInstance}. The collection should become invalid after any change on the argument models.
	 * @param val IEcuInstance
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return
	 */
	public static Collection<? extends ICommunicationCluster> getCommunicationClustersOfECUInstance(IEcuInstance val, ISystem cfg, OperationStatus status) {
		Vector<ICommunicationCluster> ecuInstClusters = new Vector<ICommunicationCluster>();
		// A null system model yields an empty result without any status entry.
		if(cfg != null) {
			Set<IPhysicalChannel> ecuInstChns = new LinkedHashSet<IPhysicalChannel>();
			ecuInstChns.addAll(getPhysicalChannelsOfECUInstance(val, status));
			for(ICommunicationCluster clst : cfg.getCommunicationClusters()) {
				// Null cluster entries are reported and skipped, and the remaining clusters are
				// still examined.
				if(clst != null) {
					for(IPhysicalChannel clstPhysChn : clst.getPhysicalChannels().values()) {
						if(ecuInstChns.contains(clstPhysChn)) {
							ecuInstClusters.add(clst);
							// One shared channel is enough. The break adds each cluster at most
							// once.
							break;
						}
					}
				} else {
					status.addStatus(GenericModelTransformerOperationStatus.INVALID_OBJECT("CommunicationCluster"));
				}
			}
		}
		return ecuInstClusters;
	}
	
	
	/**
	 * Returns the slave nodes for given system and cluster
	 * @param systemModel	the {@link ISystem}
	 * @param linCluster	{@link ILinCluster} to look up slave nodes 
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return list of {@link ILinSlave}s connected to cluster
	 */
	public static List<ILinSlave> getLinSlavesConnectedToCluster(
			ISystem systemModel, 
			ILinCluster linCluster,
			OperationStatus status) {
		Set<ILinSlave> linSlaves = new LinkedHashSet<ILinSlave>();
		// A null cluster is reported and yields an empty list.
		if(linCluster != null) {
			for(IPhysicalChannel chn: linCluster.getPhysicalChannels().values()){
				// Every connector in the whole system is scanned per channel. A slave found on
				// several channels of the cluster is kept once by the set.
				for(ICommunicationConnector con: getCommunicationConnectorsOfSystemModel(systemModel, status)){
					ICommunicationController ctr = con.getCommController();
					if(ctr instanceof ILinSlave && con.getChannel() == chn){
						linSlaves.add((ILinSlave)ctr);
					}
				}
			}
			
		} else {
			status.addStatus(GenericModelTransformerOperationStatus.INVALID_OBJECT("LinCluster"));
		}
		// Returned as a new list in first-found order.
		return new ArrayList<ILinSlave>(linSlaves);
	}

	/**
	 * Returns a list of {@link ILinSlave}s connected to a {@link IEcuInstance}.
	 * 
	 * @param systemModel
	 * 	the {@link ISystem}
	 * @param ecuInstance
	 * 	the {@link IEcuInstance}
	 * @param status
	 * 	the operation status
	 * 
	 * @return a list of {@link ILinSlave}s connected to the ECU instance.
	 */
	public static List<ILinSlave> getLinSlavesOfEcuInstance(
			ISystem systemModel, IEcuInstance ecuInstance, OperationStatus status) {
		Set<ILinSlave> linSlaves = new LinkedHashSet<ILinSlave>();
		// Slaves are merged over all LIN clusters of the ECU. The set removes slaves that appear
		// in more than one cluster.
		for (ILinCluster linCluster : getLinClustersOfEcuInstance(ecuInstance, systemModel, status)) {
			linSlaves.addAll(getLinSlavesConnectedToCluster(systemModel, linCluster, status));
		}
		return new ArrayList<ILinSlave>(linSlaves);
	}

	/**
	 * Returns all {@link ICommConnectorPort}s of an {@link IEcuInstance}
	 * @param val {@link IEcuInstance} 
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return
	 */
	public static Collection<? extends ICommConnectorPort> getCommConnectorPortsOfECUInstance(IEcuInstance val, OperationStatus status) {
		Vector<ICommConnectorPort> ecuInstCommConnPorts = new Vector<ICommConnectorPort>();
		for(ICommunicationConnector commConn : getCommunicationConnectorsOfECUInstance(val, status)) {
			// Null connectors are reported and skipped here. The other lookups in this class
			// dereference connectors directly.
			if(commConn != null) {
				ecuInstCommConnPorts.addAll(commConn.getEcuCommPortInstances().values());
			} else {
				status.addStatus(GenericModelTransformerOperationStatus.INVALID_OBJECT("CommunicationConnector"));
			}
		}
		return ecuInstCommConnPorts;
	}
	
	/**
	 * Returns a {@link Collection} of {@link ICommConnectorPort}s of an {@link IEcuInstance} belonging to the given {@link IPhysicalChannel}
	 * @param val {@link IEcuInstance}
	 * @param chn {@link IPhysicalChannel}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return
	 */
	public static Collection<? extends ICommConnectorPort> getCommConnectorPortsOfECUInstanceAndChannel(IEcuInstance val, IPhysicalChannel chn, OperationStatus status) {
		Vector<ICommConnectorPort> ret = new Vector<ICommConnectorPort>();
		for(ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(val, status)) {
			// Connectors are matched to the channel by identity, and all their ports are taken.
			if(conn.getChannel() == chn) {
				ret.addAll(conn.getEcuCommPortInstances().values());
			}
		}
		return ret;
	}
	
	/**
	 * Collects connection's {@link CommunicationDirectionType} for a given {@link IFrameTriggering} and a collection of {@link ICommConnectorPort}s.
	 * An {@link ICommConnectorPort} may be connected only to one of the frame port of the given {@link IFrameTriggering}
	 * @param ports set of {@link ICommConnectorPort} connected to a given {@link IFrameTriggering}
	 * @param ft given {@link IFrameTriggering}
	 * @return the collection of {@link CommunicationDirectionType} collected
	 */
	public static Collection<CommunicationDirectionType> getConnectionDirectionTypesOfFrameTriggeringsAndCommConnectorPorts(Set<ICommConnectorPort> ports, IFrameTriggering ft) {
		Set<CommunicationDirectionType> ret = new LinkedHashSet<CommunicationDirectionType>();
		
		// Each frame port that is also one of the given connector ports contributes its direction.
		// The set collapses duplicates, but a triggering with both an IN and an OUT port of the
		// ECU yields both directions.
		for(IFramePort fp : ft.getFramePorts()) {
			if(ports.contains(fp)) {
				ret.add(fp.getCommunicationDirection());
			}
		}
		
		return ret;
	}
	
	/**
	 * Same rule as the frame-triggering variant, applied to PDU ports: each matching port
	 * contributes its direction once.
	 */
	private static Collection<CommunicationDirectionType> getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(Set<ICommConnectorPort> ports, IIPduTriggering pt) {
		Set<CommunicationDirectionType> ret = new LinkedHashSet<CommunicationDirectionType>();
		
		for(IIPduPort pp : pt.getIPduPorts()) {
			if(ports.contains(pp)) {
				ret.add(pp.getCommunicationDirection());
			}
		}
		
		return ret;
	}
	
	/**
	 * Same rule applied to signal ports of a signal triggering.
	 */
	private static Collection<CommunicationDirectionType> getConnectionDirectionTypesOfSignalTriggeringsAndCommConnectorPorts(Set<ICommConnectorPort> ports, IISignalTriggering st) {
		Set<CommunicationDirectionType> ret = new LinkedHashSet<CommunicationDirectionType>();
		
		for(ISignalPort sp : st.getISignalPorts()) {
			if(ports.contains(sp)) {
				ret.add(sp.getCommunicationDirection());
			}
		}
		
		return ret;
	}
	
	/**
	 * True as soon as one PDU port of the triggering is in the given port set.
	 */
	private static boolean isPduTriggeringConnectedToCommConnectorPorts(Set<? extends ICommConnectorPort> ports, IIPduTriggering pt) {
		for(IIPduPort pp : pt.getIPduPorts()) {
			if(ports.contains(pp)) return true;
		}
		
		return false;
	}
	
	private static boolean isSignalTriggeringConnectedToCommConnectorPorts(
			Set<? extends ICommConnectorPort> ports, 
			IISignalTriggering st,
			CommunicationDirectionType dir) {
		for(ISignalPort sp : st.getISignalPorts()) {
			if(ports.contains(sp)) {
				dir = sp.getCommunicationDirection();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns a collection of {@link IFrameTriggering}s of an {@link IEcuInstance} contained by the physical channels specified,
	 * with the information about the frame's {@link CommunicationDirectionType}.
	 * 
	 * @param val ECUInstance 
	 * @param chns physical channels specified
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended 
	 * @return a {@link Collection} of {@link Pair}s, the pairs' first part means the frame triggering while the second one is the {@link CommunicationDirectionType}.
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfChannelsAndEcuInstance(
			IEcuInstance val,
			Collection<IPhysicalChannel> chns,
			OperationStatus status) {
		Vector<Pair<IFrameTriggering, CommunicationDirectionType>> ret = new Vector<Pair<IFrameTriggering, CommunicationDirectionType>>();
		for(IPhysicalChannel ecuInstChn : chns){
			// Ports are limited to the ECU's connectors on this one channel, so ports on other
			// channels cannot match.
			LinkedHashSet<ICommConnectorPort> commPorts = new LinkedHashSet<ICommConnectorPort>(getCommConnectorPortsOfECUInstanceAndChannel(val, ecuInstChn, status));
			for(IFrameTriggering ft : ecuInstChn.getFrameTriggeringss().values()) {
				// One pair is emitted per distinct direction, so the same frame triggering can
				// appear twice, once as IN and once as OUT.
				for(CommunicationDirectionType dir : getConnectionDirectionTypesOfFrameTriggeringsAndCommConnectorPorts(commPorts, ft)) {
					ret.add(new Pair<IFrameTriggering, CommunicationDirectionType>(ft, dir));
				}
			}
		}

		return ret;
	}
	
	/**
	 * Returns a collection of {@link IFrameTriggering}s of an {@link IEcuInstance},
	 * with the information about the frame's {@link CommunicationDirectionType}.
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return a {@link Collection} of {@link Pair}s, the pairs' first part means the frame triggering while the second one is the {@link CommunicationDirectionType}.
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfECUInstance(
			IEcuInstance val, 
			OperationStatus status) {
		return getFrameTriggeringsOfChannelsAndEcuInstance(val, getPhysicalChannelsOfECUInstance(val, status), status);
	}
	/**
	 * Returns a collection of {@link IFrameTriggering}s of an {@link IEcuInstance} belonging to the given {@link ICommunicationCluster},
	 * with the information about the frame's {@link CommunicationDirectionType}.
	 * @param val {@link IEcuInstance}
	 * @param clst {@link ICommunicationCluster}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return a {@link Collection} of {@link Pair}s, the pairs' first part means the frame triggering while the second one is the {@link CommunicationDirectionType}.
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfECUInstanceAndCluster(IEcuInstance val, ICommunicationCluster clst, OperationStatus status) {
		if(clst != null) {
			// The channels of the cluster that the ECU also uses are collected, in the cluster's
			// channel order. A null cluster yields an empty result without a status entry.
			LinkedHashSet<IPhysicalChannel> ecuInstChn = new LinkedHashSet<IPhysicalChannel>(getPhysicalChannelsOfECUInstance(val, status));
			Vector<IPhysicalChannel> chns = new Vector<IPhysicalChannel>();
			for(IPhysicalChannel clstChn : clst.getPhysicalChannels().values()) {
				if(ecuInstChn.contains(clstChn)) {
					chns.add(clstChn);
				}
			}			
			return getFrameTriggeringsOfChannelsAndEcuInstance(val, chns, status);
		}
		
		return new Vector<Pair<IFrameTriggering, CommunicationDirectionType>>();
	}
	
	/**
	 * Returns a collection of {@link IFrameTriggering}s of an {@link IEcuInstance} belonging to the given {@link ICommunicationCluster},
	 * with the information about the frame's {@link CommunicationDirectionType}.
	 * FTs belonging to some channel of <code>val</code>, but not the channels of <code>clst</code> are not considered.
	 * @param val {@link IEcuInstance}
	 * @param clst {@link ICommunicationCluster}
	 * @param ctrl {@link ICommunicationController}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return a {@link Collection} of {@link Pair}s, the pairs' first part means the frame triggering while the second one is the {@link CommunicationDirectionType}.
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfECUInstanceClusterAndCtrl(
			IEcuInstance val,
			ICommunicationCluster clst,
			ICommunicationController ctrl,
			OperationStatus status) {
		
		Vector<Pair<IFrameTriggering, CommunicationDirectionType>> ret = new Vector<Pair<IFrameTriggering, CommunicationDirectionType>>();
		// Any null argument is reported as an invalid configuration and yields an empty result
		// instead of an exception.
		if(clst == null || val == null || ctrl == null) 
		{
			status.addStatus(GenericModelTransformerOperationStatus.INVALID_CONFIGURATION());
			return ret;
		}
		
		LinkedHashSet<IPhysicalChannel> ftChns = new LinkedHashSet<IPhysicalChannel>();
		LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		
		// ftChns and ccCommConnPorts are out-parameters filled by this call.
		getChannelsAndCommConnPortsOfEcuInstanceClusterAndController(val, clst, ctrl, status, ftChns, ccCommConnPorts);
		for(IPhysicalChannel chn : ftChns) {
			for(IFrameTriggering ft : chn.getFrameTriggeringss().values()) {
				for(CommunicationDirectionType dir : getConnectionDirectionTypesOfFrameTriggeringsAndCommConnectorPorts(ccCommConnPorts, ft)) {
					ret.add(new Pair<IFrameTriggering, CommunicationDirectionType>(ft, dir));
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns a collection of {@link IIPdu}s received by one {@link ICommunicationController} belonging to the given {@link ICommunicationCluster}.
	 * @param val {@link IEcuInstance}
	 * @param clst {@link ICommunicationCluster}
	 * @param ctrl {@link ICommunicationController}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return a {@link Collection} of {@link IIPdu}s	 
	 */
	public static Set<IIPdu> getRxIPdusOfECUInstanceClusterAndCtrl(
			IEcuInstance val,
			ICommunicationCluster clst,
			ICommunicationController ctrl,
			OperationStatus status) {

		Set<IIPdu> ret = new LinkedHashSet<IIPdu>();
		// Same guard as the frame-triggering variant: null arguments give an empty set plus a
		// status entry.
		if(clst == null || val == null || ctrl == null)
		{
			status.addStatus(GenericModelTransformerOperationStatus.INVALID_CONFIGURATION());
			return ret;
		}
		
		LinkedHashSet<IPhysicalChannel> ftChns = new LinkedHashSet<IPhysicalChannel>();
		LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		
		getChannelsAndCommConnPortsOfEcuInstanceClusterAndController(val, clst, ctrl, status, ftChns, ccCommConnPorts);
		for(IPhysicalChannel chn : ftChns) {
			Map<String ,? extends IIPduTriggering> iPduTriggerings = chn.getIPduTriggerings();			
			if(iPduTriggerings != null) {
				for(IIPduTriggering pt : iPduTriggerings.values()) {
					for(CommunicationDirectionType dir : getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(ccCommConnPorts, pt)) {
						// Restricted to the controller's channels and ports within the cluster.
						// Only IN ports with a non-null PDU contribute, and the set removes
						// duplicates.
						if(dir == CommunicationDirectionType.IN && pt.getIPdu() != null) {
							ret.add(pt.getIPdu());
						}
					}
				}
			}
		}
		
		return ret;
	}

	private static void getChannelsAndCommConnPortsOfEcuInstanceClusterAndController(
			IEcuInstance val,
			ICommunicationCluster clst,
			ICommunicationController ctrl,
			OperationStatus status,
			LinkedHashSet<IPhysicalChannel> ftChns,
			LinkedHashSet<ICommConnectorPort> ccCommConnPorts) {
		// The cluster's channels are copied into a set for membership tests.
		LinkedHashSet<IPhysicalChannel> clstChn = new LinkedHashSet<IPhysicalChannel>(clst.getPhysicalChannels().values());
		for(ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(val, status)) {
			// The connector must belong to this exact controller instance and must sit on one of
			// the cluster's channels. Both checks are identity or set membership, not name
			// matches.
			if(conn.getCommController() == ctrl && clstChn.contains(conn.getChannel())) {
				ftChns.add(conn.getChannel());
				ccCommConnPorts.addAll(conn.getEcuCommPortInstances().values());
			}
		}
	}
	
	/**
	 * Returns a collection of {@link IIPdu}s received by the given {@link IEcuInstance}. The collection should become invalid after any change on the argument
	 * models.
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IIPdu}s of given {@link IEcuInstance}
	 */
	public static Set<IIPdu> getRxIPdusOfECUInstance(
			IEcuInstance val, 
			OperationStatus status) {
			
		Set<IIPdu> ret = new LinkedHashSet<IIPdu>();
		
		LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();		
		// All connector ports of the ECU are collected once. Each ECU triggering is then checked
		// for ports with direction IN.
		getCommConnectorPortsOfEcuInstance(val, ccCommConnPorts, status);
		
		Collection<IIPduTriggering> pduTriggerings = getIPduTriggeringsOfECUInstance(val, status);
		for(IIPduTriggering pt : pduTriggerings ) {
			for(CommunicationDirectionType dir : getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(ccCommConnPorts, pt)) {
				// A PDU reached through several triggerings or ports is kept once by the set.
				// Triggerings without a PDU are ignored.
				if(dir == CommunicationDirectionType.IN && pt.getIPdu() != null) {
					ret.add(pt.getIPdu());
				}
			}
		}
		
		return ret;
	}

	/**
	 * Returns a collection of {@link IIPdu}s sent by the given {@link IEcuInstance}. The collection should become invalid after any change on the argument
	 * models.
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IIPdu}s of given {@link IEcuInstance}
	 */
	public static Set<IIPdu> getTxIPdusOfECUInstance(
			IEcuInstance val, 
			OperationStatus status) {
			
		Set<IIPdu> ret = new LinkedHashSet<IIPdu>();
		
		LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();		
		getCommConnectorPortsOfEcuInstance(val, ccCommConnPorts, status);
		
		Collection<IIPduTriggering> pduTriggerings = getIPduTriggeringsOfECUInstance(val, status);
		for(IIPduTriggering pt : pduTriggerings ) {
			for(CommunicationDirectionType dir : getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(ccCommConnPorts, pt)) {
				// Same as the Rx variant, but only ports with direction OUT count.
				if(dir == CommunicationDirectionType.OUT && pt.getIPdu() != null) {
					ret.add(pt.getIPdu());
				}
			}
		}
		
		return ret;
	}

	/**
	 * Appends into the given set and never clears it. Callers pass a fresh set.
	 */
	public static void getCommConnectorPortsOfEcuInstance(
			IEcuInstance val,
			LinkedHashSet<ICommConnectorPort> ccCommConnPorts,
			OperationStatus status) {
		for(ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(val, status)) { 
			ccCommConnPorts.addAll(conn.getEcuCommPortInstances().values());
		}
	}

	private static Set<IISignal> getRxTxSignalsOfECUInstance(
			IEcuInstance val, 
			CommunicationDirectionType direction,
			OperationStatus status) {
			
		Set<IISignal> ret = new LinkedHashSet<IISignal>();
		
		LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();		
		getCommConnectorPortsOfEcuInstance(val, ccCommConnPorts, status);
		
		Collection<IISignalTriggering> signalTriggerings = getISignalTriggeringsOfECUInstance(val,status);
		for(IISignalTriggering st : signalTriggerings) {
			for(CommunicationDirectionType dir : getConnectionDirectionTypesOfSignalTriggeringsAndCommConnectorPorts(ccCommConnPorts, st)) {
				// Only signals seen through a port whose direction equals the requested one are
				// kept. Triggerings without a signal are skipped.
				if(dir == direction && st.getSignal() != null) {
					ret.add(st.getSignal());
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns a collection of {@link IISignal}s received by the given {@link IEcuInstance}. The collection should become invalid after any change on the argument
	 * models.
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IISignal}s of given {@link IEcuInstance}
	 */
	public static Set<IISignal> getRxSignalsOfECUInstance(
			IEcuInstance val, 
			OperationStatus status) {
		return getRxTxSignalsOfECUInstance(val, CommunicationDirectionType.IN, status);
	}

	/**
	 * Returns a collection of {@link IISignal}s sent by the given {@link IEcuInstance}. The collection should become invalid after any change on the argument
	 * models.
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IISignal}s of given {@link IEcuInstance}
	 */
	public static Set<IISignal> getTxSignalsOfECUInstance(
			IEcuInstance val, 
			OperationStatus status) {
		return getRxTxSignalsOfECUInstance(val, CommunicationDirectionType.OUT, status);
	}
	
	/**
	 * Returns a {@link Collection} of {@link IIPduTriggering}s belonging to an {@link IEcuInstance} via physical channels and communication connectors. 
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Vector} of {@link IIPduTriggering}s
	 */
	public static Collection<IIPduTriggering> getIPduTriggeringsOfECUInstance(IEcuInstance val, OperationStatus status) {
		Vector<IIPduTriggering> ret = new Vector<IIPduTriggering>();
		LinkedHashSet<IPhysicalChannel> ipduChns = new LinkedHashSet<IPhysicalChannel>();
		LinkedHashSet<ICommConnectorPort> ecuInstCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		
		// Fills both sets from the ECU's connectors. The channel set drives the loop, and the port
		// set filters the triggerings.
		getCommConnectorPortsAndChannelsOfEcuInstance(val, ipduChns, ecuInstCommConnPorts, status);
		for(IPhysicalChannel chn : ipduChns) {
			Map<String ,? extends IIPduTriggering> iPduTriggerings = chn.getIPduTriggerings();
			if(iPduTriggerings != null) {
				for(IIPduTriggering pduTrg : iPduTriggerings.values()) {
					// Only PDU triggerings with at least one port among the ECU's connector ports
					// are kept. Other triggerings on the same channel are skipped.
					if(isPduTriggeringConnectedToCommConnectorPorts(ecuInstCommConnPorts, pduTrg)) {
						ret.add(pduTrg);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Returns a collection of {@link IISignalTriggering}s of an {@link IEcuInstance} belonging to any cluster. The collection should become invalid after any
	 * change on the argument models.
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IISignalTriggering}s of given {@link IEcuInstance}
	 */
	public static Collection<IISignalTriggering> getISignalTriggeringsOfECUInstance(IEcuInstance val, OperationStatus status) {
		Vector<IISignalTriggering> ret = new Vector<IISignalTriggering>();
		LinkedHashSet<IPhysicalChannel> isigChns = new LinkedHashSet<IPhysicalChannel>();
		LinkedHashSet<ICommConnectorPort> ecuInstCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		
		getCommConnectorPortsAndChannelsOfEcuInstance(val, isigChns, ecuInstCommConnPorts, status);
		for(IPhysicalChannel chn : isigChns) {
			for(IISignalTriggering signalTrg : chn.getISignalTriggerings().values()) {
				CommunicationDirectionType dir = CommunicationDirectionType.IN;
				// A signal triggering is included as soon as any of its signal ports belongs to
				// the ECU, whatever that port's direction.
				if(isSignalTriggeringConnectedToCommConnectorPorts(ecuInstCommConnPorts, signalTrg, dir)) {
					ret.add(signalTrg);
				}
			}
		}
		return ret;
	}

	/**
	 * Appends into the caller's sets and does not clear them first. Order follows the ECU's
	 * connectors.
	 */
	private static void getCommConnectorPortsAndChannelsOfEcuInstance(
			IEcuInstance val,
			LinkedHashSet<IPhysicalChannel> chns,
			LinkedHashSet<ICommConnectorPort> commConnPorts,
			OperationStatus status) {
		for(ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(val, status)) {
			
			chns.add(conn.getChannel());
			commConnPorts.addAll(conn.getEcuCommPortInstances().values());
		}
		
		
	}
	
	/**
	 * Returns a collection of {@link IPdu}s of a specified {@link IFrame}.
	 * @param val {@link IFrame}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IPdu}s of specified {@link IFrame}
	 */
	public static Collection<IPdu> getPdusOfFrame(IFrame val, OperationStatus status) {
		LinkedHashSet<IPdu> pdusOfFrame = new LinkedHashSet<IPdu>();
		if(val != null) {
			// A frame without mappings, or a null frame, gives an empty set. Each mapping with a
			// missing PDU adds one status entry.
			Collection<? extends IPduToFrameMapping> values = val.getPduToFrameMappings().values();
			if(values != null) {
				for(IPduToFrameMapping pduMappingOfFrame : values) {
					IPdu pdu = pduMappingOfFrame.getPdu();

					if(pdu != null) {
						pdusOfFrame.add(pdu);
					} else {
						status.addStatus(GenericModelTransformerOperationStatus.INVALID_OBJECT("Pdu"));
					}
				}
			}
		}
		return pdusOfFrame;

	}

	private static void getSubstitutedFramesOfFrameInternal(IFrame val, Set<IFrame> processed, OperationStatus status) {
		// The frame is marked as processed before its substituted frames are visited. This keeps a
		// cycle of substitution frames from recursing forever, and it puts the given frame first
		// in the result.
		if(val != null && !processed.contains(val)) {
			processed.add(val);
			// Only ISubstitutionFrame expands further. Any other frame type is a leaf that is just
			// recorded.
			if(val instanceof ISubstitutionFrame) {
				ISubstitutionFrame frm = ((ISubstitutionFrame) val);
				for(IFrame substFrm : frm.getSubstitutedFrames()){
					getSubstitutedFramesOfFrameInternal(substFrm, processed, status);
				}
			} 
		}
	}
	
	/**
	 * Returns a collection of {@link IFrame}s substituted, directly or transitively, by the given {@link IFrame}.
	 * The given frame is included.
	 * @param val frame given
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link IFrame}s 
	 */
	public static Collection<IFrame> getSubstitutedFramesOfFrame(IFrame val, OperationStatus status) {
		LinkedHashSet<IFrame> ret = new LinkedHashSet<IFrame>();
		
		getSubstitutedFramesOfFrameInternal(val, ret, status);
		
		return ret;
		
	}
	
	/**
	 * Returns a collection of {@link IPdu}s of a specified {@link IEcuInstance}.
	 * @param ecuInst {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return set of all {@link IPdu}s of given {@link IEcuInstance}
	 */
	public static Collection<IPdu> getPdusOfECUInstance(IEcuInstance ecuInst, OperationStatus status) {
		LinkedHashSet<IPdu> pdus = new LinkedHashSet<IPdu>();
		
		for(Pair<IFrameTriggering, CommunicationDirectionType> frmTrgDir: getFrameTriggeringsOfECUInstance(ecuInst, status)) {
			// A triggering without a frame contributes nothing, because getPdusOfFrame tolerates
			// null. A frame seen in both directions is visited twice, and the set absorbs the
			// repeats.
			IFrame frm = frmTrgDir.getFirst().getFrame();
			for(IPdu frmPdu : getPdusOfFrame(frm, status)) {
				pdus.add(frmPdu);
			}
		}

		return pdus;
	}
	
	/**
	 * Returns length in Bytes. 
	 * If length in bits is not a multiple of 8, its result is the next multiple of bitLength / 8 + 1
	 * 
	 * @param bitLength	Length in Bits to be converted to Bytes
	 * 
	 * @return length in Bytes
	 */
	public static long calcBytesFromBits(long bitLength) {
		// This is ceiling division for non-negative lengths: 16 bits give 2 bytes, 13 bits give 1
		// + 1 = 2 bytes, and 0 bits give 0.
		long byteLength = bitLength / 8;
		if (bitLength % 8 != 0) byteLength = byteLength + 1;

		return byteLength;
	}
	
	/**
	 * Returns length of {@link IPdu} converted to bytes. 
	 * If length in bits is not a multiple of 8, its result is the next multiple of bitLength / 8 + 1
	 * 
	 * @param pdu	{@link IPdu}
	 * 
	 * @return length of {@link IPdu} converted to Bytes, or -1 if it has no length
	 */
	public static long getPduByteLength(IPdu pdu){
		long bitLength = getPduBitLength(pdu);
		// -1 means "no length" and is passed through unchanged, so only non-negative values reach
		// calcBytesFromBits.
		if(bitLength >= 0){
			return calcBytesFromBits(bitLength);
		}
		
		return -1;
		
	}
	
	/**
	 * Returns length of {@link IPdu} in bits.
	 * If {@link IPdu} has no length, -1 is returned
	 * 
	 * @param pdu	{@link IPdu}
	 * 
	 * @return length in bits
	 */
	public static long getPduBitLength(IPdu pdu){
		// Only IIPdu and INmPdu carry a length here. Any other IPdu type, a null pdu (instanceof
		// is false) or a length whose isLengthValid is false all yield -1.
		long bitLength = -1;
		if(pdu instanceof IIPdu) {
			if(((IIPdu)pdu).isLengthValid()){
				bitLength = ((IIPdu)pdu).getLength();
			}
		} else if(pdu instanceof INmPdu) {
			if(((INmPdu)pdu).isLengthValid()){
				bitLength = ((INmPdu)pdu).getLength();
			}
		}
		
		return bitLength;
		
	}
	
	/**
	 * Returns a collection of {@link ILinScheduleTable}s of an {@link IEcuInstance}'s {@link ILinCluster} instances. 
	 * The collection should become invalid after any change on the argument models.
	 * @param systemModel	the {@link ISystem}
	 * @param val {@link IEcuInstance}
	 * @param status {@link OperationStatus} to which {@link OperationStatus.ID}s can be appended
	 * @return {@link Collection} of {@link ILinScheduleTable}s of given {@link IEcuInstance}
	 */
	public static Collection<ILinScheduleTable> getLinScheduleTablesOfECUInstance(
			ISystem systemModel,
			IEcuInstance val, 
			OperationStatus status) {
		LinkedHashSet<ILinScheduleTable> ret = new LinkedHashSet<ILinScheduleTable>();
		// A null ECU gives an empty set without consulting the system model.
		if(val != null) {
			Collection<ILinCluster> linClsts = getLinClustersOfEcuInstance(val, systemModel, status);
			for(ILinCluster linClst :linClsts) {
				// Schedule tables shared by several clusters are kept once by the set.
				ret.addAll(linClst.getScheduleTables().values());
			}
		}
		return ret;
	}
	
	/**
	 * Returns the CommunicationClusters of the given ECU that are configured as LinCluster
	 * 
	 * @param ecu         ECU-Instance
	 * @param systemModel The System Model
	 * @param status      Operation Status
	 * 
	 * @return A collection with LinClusters of the given ECU
	 */
	public static Collection<ILinCluster> getLinClustersOfEcuInstance(IEcuInstance ecu, ISystem systemModel, OperationStatus status) {
		Vector<ILinCluster> linClusters = new Vector<ILinCluster>();
		for(ICommunicationCluster clst : getCommunicationClustersOfECUInstance(ecu, systemModel, status)) {
			// Type filter over the ECU's clusters, keeping only LIN clusters in cluster order.
			if(clst instanceof ILinCluster) {
				linClusters.add((ILinCluster)clst);
			}
		}
		return linClusters;
	}
	
	/**
	 * Returns the CommunicationClusters of the given ECU that are configured as CanCluster
	 * 
	 * @param ecu         ECU-Instance
	 * @param systemModel The System Model
	 * @param status      Operation Status
	 * 
	 * @return A collection with CanClusters of the given ECU
	 */
	public static Collection<ICanCluster> getCanClustersOfEcuInstance(IEcuInstance ecu, ISystem systemModel, OperationStatus status) {
		Vector<ICanCluster> canClusters = new Vector<ICanCluster>();
		for(ICommunicationCluster clst : getCommunicationClustersOfECUInstance(ecu, systemModel, status)) {
			// Type filter over the ECU's clusters, keeping only CAN clusters in cluster order.
			if(clst instanceof ICanCluster) {
				canClusters.add((ICanCluster)clst);
			}
		}
		return canClusters;
	}
	
	/**
	 * Returns the CommunicationClusters of the given ECU that are configured as FlexRayCluster
	 * 
	 * @param ecu         ECU-Instance
	 * @param systemModel The System Model
	 * @param status      Operation Status
	 * 
	 * @return A collection with FlexrayClusters of the given ECU
	 */
	public static Collection<IFlexrayCluster> getFlexrayClustersOfEcuInstance(IEcuInstance ecu, ISystem systemModel, OperationStatus status) {
		Vector<IFlexrayCluster> clusters = new Vector<IFlexrayCluster>();
		for(ICommunicationCluster clst : getCommunicationClustersOfECUInstance(ecu, systemModel, status)) {
			// Type filter over the ECU's clusters, keeping only FlexRay clusters in cluster order.
			if(clst instanceof IFlexrayCluster) {
				clusters.add((IFlexrayCluster) clst);
			}
		}
		return clusters;
	}

	/**
	 * Returns a Collection of {@link ICanCommunicationController}s for the given channel and ECU
	 * 
	 * @param ecu The ecu which channels should be returned 
	 * @param chn The channel which controllers should be returned
	 * @param status Operation Status
	 * 
	 * @return A Collection of CanCommunicationControllers
	 */
	public static Collection<ICanCommunicationController> getCanControllersOfEcuInstanceChannel(IEcuInstance ecu, IPhysicalChannel chn, OperationStatus status) {
		LinkedHashSet<ICanCommunicationController> ret = new LinkedHashSet<ICanCommunicationController>();

		Collection<? extends ICommunicationConnector> ecuCommCons = getCommunicationConnectorsOfECUInstance(ecu, status);
		for(ICommunicationConnector conn : ecuCommCons) {
			// Channel identity match. Only controllers of CAN type are collected, and the set
			// drops a controller reached through two connectors.
			if(conn.getChannel() == chn) {
				ICommunicationController ctr = conn.getCommController();

				if(ctr instanceof ICanCommunicationController) {
					ret.add((ICanCommunicationController) ctr);
				}
			}
		}

		return ret;
	}
	
	/**
	 * Returns a Collection of {@link ICommunicationConnector}s for the given channel and ECU
	 * 
	 * @param ecu The ecu which channels should be returned 
	 * @param chn The channel which CommunicationConnector should be returned
	 * @param status Operation Status
	 * 
	 * @return A Collection of ICommunicationConnector
	 */
	public static Collection<ICommunicationConnector> getCommunicationConnectorsOfEcuInstanceAndChannel(IEcuInstance ecu, IPhysicalChannel chn, OperationStatus status) {
		LinkedHashSet<ICommunicationConnector> ret = new LinkedHashSet<ICommunicationConnector>();

		Collection<? extends ICommunicationConnector> ecuCommCons = getCommunicationConnectorsOfECUInstance(ecu, status);
		for(ICommunicationConnector conn : ecuCommCons) {
			// Channel identity match. Several connectors of one ECU on the same channel are all
			// returned.
			if(conn.getChannel() == chn) {
				ret.add(conn);
			}
		}

		return ret;
	}

	/**
	 * Returns a set of {@link ICommunicationConnector}s for the 
	 * given {@link IEcuInstance} ECU and controller.
	 * 
	 * @param ecu  The ECU.
	 * @param ctr  The CommunicationController to look up connectors for.
	 * 
	 * @return A set of all connector for the {@link ICommunicationController}, filtered by ECU.
	 */
	public static Collection<ICommunicationConnector> getCommunicationConnectorsOfController(IEcuInstance ecu, ICommunicationController ctr) {
		LinkedHashSet<ICommunicationConnector> ret = new LinkedHashSet<ICommunicationConnector>();

		// Passing null as status works because getCommunicationConnectorsOfECUInstance never reads
		// it.
		Collection<? extends ICommunicationConnector> ecuCommCons = getCommunicationConnectorsOfECUInstance(ecu, null);
		for(ICommunicationConnector conn : ecuCommCons) {
			// Identity comparison: only connectors whose controller is this exact instance are
			// returned.
			if(ctr == conn.getCommController()) {
				ret.add(conn);
			}
		}

		return ret;
	}

	
	
	/**
	 * Checks if the {@link IFrameTriggering} is scheduled, i.e. it has at least one frame port.
	 * @param ft
	 * @return
	 */
	public static boolean isScheduledFT(IFrameTriggering ft) {		
		// "Scheduled" means at least one frame port. A null triggering counts as unscheduled.
		if (ft == null || ft.getFramePorts().size() <= 0) return false;
		
		return true;
	}
	
	/**
	 * Returns a collection of {@link ILinFrameTriggering}s belonging to the given {@link IPhysicalChannel} and doesn't belong to the master's communication controller.
	 * 
	 * @param chn given {@link IPhysicalChannel}
	 * @param system given {@link ISystem}
	 * @param status operation status to append diagnostic
	 * @return {@link Collection} of scheduled slave-to-slave {@link ILinFrameTriggering}s of given {@link IPhysicalChannel}
	 */
	public static Collection<ILinFrameTriggering> getSlaveToSlaveFrameTriggeringsOfChannel(IPhysicalChannel chn, ISystem system, OperationStatus status) {	
		// The first pass gathers the frame ports of every LIN master connector on this channel
		// across all ECUs of the system. The second pass then excludes any frame triggering that
		// touches one of them. system must not be null.
		LinkedHashSet<IFramePort> masterFrmPorts = new LinkedHashSet<IFramePort>();
		LinkedHashSet<ILinFrameTriggering> ret = new LinkedHashSet<ILinFrameTriggering>();	
		
		for(IEcuInstance inst : system.getEcuInstances()) {
			for(ICommunicationConnector commConn : inst.getConnectors().values()) {
				if(commConn.getCommController() instanceof ILinMaster && commConn.getChannel() == chn) {
					for(ICommConnectorPort prt : commConn.getEcuCommPortInstances().values()){
						if(prt instanceof IFramePort) {
							masterFrmPorts.add((IFramePort)prt);
						}
					}
				}
			}
		}
		
		for(IFrameTriggering ft : chn.getFrameTriggeringss().values()) {
			// Only LIN frame triggerings that have at least one frame port are considered.
			// Unscheduled ones never count as slave-to-slave.
			if(ft instanceof ILinFrameTriggering && Collector.isScheduledFT(ft)) {
				boolean isSlaveToSlaveFT = true;
				
				for(IFramePort fp : ft.getFramePorts()) {
					// A single master port is enough to exclude the triggering.
					if(masterFrmPorts.contains(fp)) {
						isSlaveToSlaveFT = false;
						break;
					}
				}
				
				if(isSlaveToSlaveFT) {
					ret.add((ILinFrameTriggering)ft);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns {@link IFramePort} of given ECU, frame triggering and communication direction
	 * 
	 * @param ecu  The ECU.
	 * @param ft given {@link IFrameTriggering} 
	 * @param dir given {@link CommunicationDirectionType} 
	 * @param status operation status to append diagnostic
	 * 
	 * @return {@link IFramePort}
	 */
	public static IFramePort getFramePortForEcuInstanceFrameTriggeringAndDir(IEcuInstance ecu, IFrameTriggering ft, CommunicationDirectionType dir, OperationStatus status) {
		IFramePort ret = null;
		Collection<? extends ICommConnectorPort> commPorts = Collector.getCommConnectorPortsOfECUInstance(ecu, status);
		Set<? extends ICommConnectorPort> commPortSet = new LinkedHashSet<ICommConnectorPort>(commPorts);
		// Returns the first port, in ft.getFramePorts() order, that belongs to this ECU and has
		// exactly the requested direction. It returns null when ft is null or when no port
		// matches.
		if(ft != null) {
			for(IFramePort pt : ft.getFramePorts()){
				if(commPortSet.contains(pt)){
					if(pt.getCommunicationDirection() == dir) {
						return pt;
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns {@link IISignalToIPduMapping} for given pdu and signal.
	 * 
	 * @param pdu {@link ISignalIPdu} given ISignalIPdu
	 * @param sysSig given {@link ISystemSignal} 
	 * 
	 * @return {@link IISignalToIPduMapping}
	 */
	public static IISignalToIPduMapping getMappingForPduAndSignal(ISignalIPdu pdu, ISystemSignal sysSig) {
		
		// A null argument gives null instead of an exception.
		if(pdu == null || sysSig == null) return null;
		
		for(IISignalToIPduMapping map : pdu.getSignalToPduMappings().values()) {
			IISignal iSig = map.getSignal();
			// The first mapping whose ISignal refers to this exact system signal wins. Mappings
			// without a signal are skipped.
			if(iSig != null && iSig.getSystemSignal() == sysSig) return map;
		}
		
		return null;
	}
	
	/**
	 * Returns the referenced {@link IIPduGroup}s of an {@link IEcuInstance}.
	 * The referenced primary and contained PDU Groups are collected.
	 * 
	 * @param ecuInstance an {@link IEcuInstance}
	 * 
	 * @return a collection with PDU groups.
	 */
	public static Collection<IIPduGroup> getPduGroupsOfEcuInstance(IEcuInstance ecuInstance) {
		
		LinkedHashSet<IIPduGroup> ret = new LinkedHashSet<IIPduGroup>();	
		LinkedHashSet<IIPduGroup> processed = new LinkedHashSet<IIPduGroup>();
		
		// ecuInstance must not be null; unlike most methods here, it is dereferenced directly.
		for(IIPduGroup pduGrp : ecuInstance.getAssociatedIPduGroups()) {
			ret.addAll(getPduGroupsOfPduGroup(pduGrp, processed));
		}
		
		return ret;
	}
	
	private static LinkedHashSet<IIPduGroup> getPduGroupsOfPduGroup(IIPduGroup grp, LinkedHashSet<IIPduGroup> processed) {
		
		LinkedHashSet<IIPduGroup> ret = new LinkedHashSet<IIPduGroup>();
		
		// The processed set is shared across all top-level groups of the ECU. A group reachable
		// from several associated groups, or through a containment cycle, is therefore expanded
		// only once. ret only holds groups first seen during this call.
		if(!processed.contains(grp)) {
			ret.add(grp);
			processed.add(grp);
			for(IIPduGroup pduGrp : grp.getContainedIPduGroupss()) {
				
				ret.addAll(getPduGroupsOfPduGroup(pduGrp, processed));
			} 
		}
		
		return ret;
	}
	
	/**
	 * Return the string qualified by package information and the id's shortname
	 * @param id
	 * @param pkg
	 * @return
	 */
	public static String getQualifiedName(IIdentifiable id, IARPackage pkg) {
		// A null pkg yields "/" + short name, because getARPackagePath(null) is "". The id must be
		// non-null.
		return getARPackagePath(pkg) + "/" + id.getShortName();
	}

	/**
	 * Returns the absolute package path for a given {@link IARPackage}.
	 * 
	 * @param arp The package
	 * @return A string with the package path with a leading "/" like
	 *         /outer/inner/arp.
	 */
	public static String getARPackagePath(IARPackage arp) {

		if (arp == null) {
			return "";
		} else
		{
			// Recurses up to the outermost package, whose null parent contributes "". For example
			// outer > inner > arp builds "" + "/outer" + "/inner" + "/arp" = "/outer/inner/arp".
			return getARPackagePath(arp.getARPackage()) + "/" + arp.getShortName();
		}
	}
	
	/**
	 * When a GenericModelTransformer (plugin) needs a custom attribute value, it may look for such a value defined in a direct parent object of a system
	 * model element (e.g. in the TpChannel object whereof a connection needs to be created). First the value needs to be converted to integer. This function
	 * solves this problem: a default return value can be given if any problem occurs, also the parameter identifier string is parsed out of the
	 * parent element's <code>Map(String,String)</code> parameter storage.
	 * 
	 * @param id
	 *        custom parametrizable {@link IEntity} element, may be null
	 * @param paramName
	 *        custom parameter name searched for
	 * @param defaultRet
	 *        int value to be returned in case any problem occurs
	 * @return the searched int value, or {@code defaultRet} if any problem occurs
	 */
	public static int getCustomParameterValueAsInteger(IEntity id, String paramName, int defaultRet) {
		int ret = defaultRet;
		// A null entity gives defaultRet without reading any attribute. A missing attribute (null
		// string) also keeps defaultRet.
		if (id == null) return ret;
		try {
			final String tmp = id.getCustomAttribute(paramName);
			if (tmp != null) ret = Integer.parseInt(tmp);
		} catch (NumberFormatException e) {
			// A value that Integer.parseInt rejects leaves ret at defaultRet. For example "12"
			// gives 12, while "0x0C", " 12" or "" give defaultRet.
			;
		}
		return ret;
	}
}
