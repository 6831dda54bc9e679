/*
 * Static queries over a system communication model that start from an ECU instance and follow its
 * model links outwards. The ECU's communication connectors are the anchor. A physical channel
 * counts as the ECU's when its connector set contains one of them, and a cluster counts when it
 * owns such a channel. The ports exposed by those connectors decide which frame, PDU and signal
 * triggerings belong to the ECU, and in which direction. Results are mostly gathered in
 * LinkedHashSets, which drop duplicates while keeping the order in which the model yields
 * elements. Several queries add INVALID_OBJECT entries to the caller's OperationStatus for null
 * model elements instead of throwing. No state is kept between calls, so each call recomputes
 * everything from the model it is given.
 */
package lorlara.tresos.comimporter.api.collector.asr40;

import lorlara.tresos.comimporter.api.generated.operationstatus.GenericModelTransformerOperationStatus;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketAddress;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4flexray.flexraytopology.IFlexrayCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinEventTriggeredFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinScheduleTable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinSporadicFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinMaster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinSlave;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ttcan.ttcantopology.ICanCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPduGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduToFrameMapping;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ITpConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Provides various methods to collect fibex elements from a system model
 */
public class Collector {

	/**
	 * returns all Electronic Control Unit Communiation Port Instances of an
	 * Electronic Control Unit
	 * 
	 * @param val
	 *            represents the Electronic Control Unit
	 * @param status
	 * @return Electronic Control Unit Communiation Port Instances of
	 *         Electronic Control Unit
	 */
	public static Collection<? extends ICommConnectorPort> getCommConnectorPortsOfECUInstance(
			IEcuInstance val, OperationStatus status) {
		// A Vector that keeps connector order and does no duplicate filtering; callers that need
		// fast contains checks copy the result into a LinkedHashSet.
		final Vector<ICommConnectorPort> ecuInstCommConnPorts = new Vector<ICommConnectorPort>();

		for (final ICommunicationConnector commConn : getCommunicationConnectorsOfECUInstance(
				val, status)) {
			// A null entry in the connector collection is reported on the status and skipped
			// instead of being dereferenced.
			if (commConn != null) {
				ecuInstCommConnPorts.addAll(commConn.getEcuCommPortInstances()
						.values());
			} else {
				status.addStatus(GenericModelTransformerOperationStatus
						.INVALID_OBJECT("CommunicationConnector"));
			}
		}

		return ecuInstCommConnPorts;
	}

	/**
	 * returns all Communication Connectors of an Electronic Control Unit
	 * 
	 * @param val
	 * @param status
	 * @return Communication Connectors of Electronic Control Unit
	 */
	public static Collection<? extends ICommunicationConnector> getCommunicationConnectorsOfECUInstance(
			IEcuInstance val, OperationStatus status) {
		// A null ECU gives an empty collection, so every query derived from connectors yields
		// empty results instead of failing. For a non-null ECU the connector map's values()
		// collection is returned here without copying, so callers should only read it.
		if (val != null) {
			return val.getConnectors().values();
		} else {
			return new Vector<ICommunicationConnector>();
		}
	}

	/**
	 * Returns all communications clusters which connecting given Ecu Instance
	 * @param val
	 * @param cfg
	 * @param status
	 * @return Communication Klusters connecting given ECU
	 */
	public static Collection<? extends ICommunicationCluster> getCommunicationClustersOfECUInstance(
			IEcuInstance val, ISystem cfg, OperationStatus status) {
		// A LinkedHashSet, so a cluster reached through several of the ECU's channels is listed
		// once, in the model's cluster order.
		final Set<ICommunicationCluster> ecuInstClusters = new LinkedHashSet<ICommunicationCluster>();
		
		// Without a system there is nothing to scan, so the result is an empty set. The check also
		// keeps a null system away from getPhysicalChannelsOfECUInstance, which dereferences it.
		if (cfg != null) {
			// The ECU's channels are copied into a set so that the per-channel contains check
			// below is a hash lookup.
			final Set<IPhysicalChannel> ecuInstChns = new LinkedHashSet<IPhysicalChannel>();
			ecuInstChns.addAll(getPhysicalChannelsOfECUInstance(val, cfg,
					status));
			
			for (final ICommunicationCluster clst : cfg
					.getCommunicationClusters()) {
				if (clst != null) {
					for (final IPhysicalChannel clstPhysChn : clst
							.getPhysicalChannels().values()) {
						// One shared channel is enough to relate the cluster to the ECU; the break
						// stops scanning that cluster's remaining channels.
						if (ecuInstChns.contains(clstPhysChn)) {
							ecuInstClusters.add(clst);
							break; 
						}
					}
				} else {
					status.addStatus(GenericModelTransformerOperationStatus
							.INVALID_OBJECT("CommunicationCluster"));
				}
			}
		}
		
		return ecuInstClusters;
	}


	/**
	 * 
	 * @param ecuInst
	 * @param sysCfg
	 * @param status
	 * @return the physical channels an ECU is connected to
	 */
	public static Collection<IPhysicalChannel> getPhysicalChannelsOfECUInstance(
			IEcuInstance ecuInst, ISystem sysCfg, OperationStatus status) {
		// A channel belongs to the ECU when any connector attached to it is one of the ECU's
		// connectors. For example, with ECU connectors {A, B}, channel1 connectors {A, X} and
		// channel2 connectors {Y}, only channel1 is returned. sysCfg must not be null, because its
		// clusters are read directly.
		final LinkedHashSet<IPhysicalChannel> physChannels = new LinkedHashSet<IPhysicalChannel>();
		final Set<ICommunicationConnector> ecuInstComCons = new LinkedHashSet<ICommunicationConnector>();
		
		// The connectors are copied into a set so that the triple loop below does hash lookups
		// instead of linear scans.
		ecuInstComCons.addAll(getCommunicationConnectorsOfECUInstance(ecuInst,
				status));
		
		for (final ICommunicationCluster clst : sysCfg
				.getCommunicationClusters()) {
			if (clst != null) {
				for (final IPhysicalChannel clstPhysChn : clst
						.getPhysicalChannels().values()) {
					for (final ICommunicationConnector connOfChn : clstPhysChn
							.getCommConnectors()) {
						// There is no break here, so a channel carrying two of the ECU's
						// connectors is added twice; the set keeps only one copy.
						if (ecuInstComCons.contains(connOfChn)) {
							physChannels.add(clstPhysChn);
						}
					}
				}
			} else {
				status.addStatus(GenericModelTransformerOperationStatus
						.INVALID_OBJECT("CommunicationCluster"));
			}
		}
		
		return physChannels;
	}

	/**
	 * Returns ECU Channels
	 * @param val
	 * @param clst
	 * @param status
	 * @return Communication Channels of Ecu and Cluster
	 */
	public static Collection<IPhysicalChannel> getPhysicalChannelsOfECUInstanceAndCluster(
			IEcuInstance val, ICommunicationCluster clst, OperationStatus status) {
		// Same connector-membership test as getPhysicalChannelsOfECUInstance, but limited to the
		// channels of one cluster. clst must not be null, and null clusters are not reported here.
		final Collection<? extends ICommunicationConnector> ecuInstComCons = getCommunicationConnectorsOfECUInstance(
				val, status);
		final LinkedHashSet<IPhysicalChannel> physChannels = new LinkedHashSet<IPhysicalChannel>();

		for (final IPhysicalChannel clstPhysChn : clst.getPhysicalChannels()
				.values()) {
			for (final ICommunicationConnector connOfChn : clstPhysChn
					.getCommConnectors()) {
				if (ecuInstComCons.contains(connOfChn)) {
					physChannels.add(clstPhysChn);
				}
			}
		}
		
		return physChannels;
	}

	/**
	 * Composition of two queries: first the ECU's channels across the whole system, then the
	 * directed frame triggerings on them.
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfECUInstance(
			final IEcuInstance val, final ISystem sysCfg,
			final OperationStatus status) {
		return getFrameTriggeringsOfChannelsAndEcuInstance(val,
				getPhysicalChannelsOfECUInstance(val, sysCfg, status), status);
	}

	/**
	 * For each channel, each frame triggering on it yields one pair per distinct direction found
	 * among its frame ports that belong to the ECU on that channel. A triggering whose ports are
	 * p1 (OUT) and p2 (IN), both ECU ports, gives two pairs. A triggering with no ECU port gives
	 * none.
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfChannelsAndEcuInstance(
			IEcuInstance val, Collection<IPhysicalChannel> chns,
			OperationStatus status) {
		final Vector<Pair<IFrameTriggering, CommunicationDirectionType>> ret = new Vector<Pair<IFrameTriggering, CommunicationDirectionType>>();
		
		for (final IPhysicalChannel ecuInstChn : chns) {
			// Ports are taken per channel, so an ECU port on a different channel cannot mark a
			// triggering on this one as the ECU's.
			final Set<ICommConnectorPort> commPorts = new LinkedHashSet<ICommConnectorPort>(
					getCommConnectorPortsOfECUInstanceAndChannel(val, ecuInstChn,
							status));
			
			for (final IFrameTriggering ft : ecuInstChn.getFrameTriggerings()
					.values()) {
				for (final CommunicationDirectionType dir : getConnectionDirectionTypesOfFrameTriggeringsAndCommConnectorPorts(
						commPorts, ft)) {
					ret.add(new Pair<IFrameTriggering, CommunicationDirectionType>(
							ft, dir));
				}
			}
		}
		
		return ret;
	}

	/**
	 * Returns the communication directions of those frame ports of a frame
	 * triggering that are contained in the given ports
	 * @param ports
	 * @param ft
	 * @return Communication Direction Types of Frame Triggerings
	 */
	public static Collection<CommunicationDirectionType> getConnectionDirectionTypesOfFrameTriggeringsAndCommConnectorPorts(
			Set<ICommConnectorPort> ports, IFrameTriggering ft) {
		// A set, so each direction value appears at most once however many matching ports share
		// it. A frame port counts only if it is one of the given connector ports.
		final Set<CommunicationDirectionType> ret = new LinkedHashSet<CommunicationDirectionType>();
		
		for (final IFramePort fp : ft.getFramePorts()) {
			if (ports.contains(fp)) {
				ret.add(fp.getCommunicationDirection());
			}
		}
		
		return ret;
	}

	/**
	 * Returns all Connector Ports exposed by those Communcation Connectors of Ecu Instance
	 * that are connected to the given channel
	 * @param val
	 * @param chn
	 * @param status
	 * @return All Connector Ports exposed by Communication Connecotrs
	 */
	public static Collection<? extends ICommConnectorPort> getCommConnectorPortsOfECUInstanceAndChannel(
			IEcuInstance val, IPhysicalChannel chn, OperationStatus status) {
		// Only connectors attached to chn contribute their ports. chn must not be null.
		final Vector<ICommConnectorPort> ret = new Vector<ICommConnectorPort>();
		for (final ICommunicationConnector conn : getCommunicationConnectorsOfECUInstance(
				val, status)) {
			if (chn.getCommConnectors().contains(conn)) {
				ret.addAll(conn.getEcuCommPortInstances().values());
			}
		}

		return ret;
	}

	/**
	 * Returns the PDU triggerings on the ECU's channels that have at least one PDU port among the
	 * ECU's connector ports. Unlike the frame query, the ports come from all ECU connectors and
	 * are not split per channel, and direction is ignored.
	 */
	public static Collection<IPduTriggering> getIPduTriggeringsOfECUInstance(
			final IEcuInstance val, final ISystem sysCfg,
			final OperationStatus status) {
		final Vector<IPduTriggering> ret = new Vector<IPduTriggering>();
		LinkedHashSet<IPhysicalChannel> ipduChns = new LinkedHashSet<IPhysicalChannel>();
		ipduChns.addAll(getPhysicalChannelsOfECUInstance(val, sysCfg, status));
		final LinkedHashSet<ICommConnectorPort> ecuInstCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		ecuInstCommConnPorts.addAll(getCommConnectorPortsOfECUInstance(val,
				status));
		
		for (IPhysicalChannel chn: ipduChns) {
			final Map<String, ? extends IPduTriggering> iPduTriggerings = chn.getPduTriggerings();
			// A channel without a PDU triggering map is skipped instead of failing.
			if (iPduTriggerings != null) {
				for (final IPduTriggering pduTrg : iPduTriggerings.values()) {
					if (isPduTriggeringConnectedToCommConnectorPorts(ecuInstCommConnPorts, pduTrg)) {
						ret.add(pduTrg);
					}
				}
			}
		}
		

		return ret;
	}

	/**
	 * Returns true at the first PDU port found in the given set. A triggering with no PDU ports is
	 * never treated as connected.
	 */
	private static boolean isPduTriggeringConnectedToCommConnectorPorts(
			Set<? extends ICommConnectorPort> ports, IPduTriggering pt) {
		for (final IIPduPort pp : pt.getIPduPorts()) {
			if (ports.contains(pp)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The result contains the given frame itself, followed depth-first by every frame it reaches
	 * through LIN substitution links. For example, a sporadic frame S that substitutes U1 and U2
	 * yields {S, U1, U2}. A null frame yields an empty set.
	 */
	public static Collection<IFrame> getSubstitutedFramesOfFrame(
			final IFrame val, final OperationStatus status) {
		final LinkedHashSet<IFrame> ret = new LinkedHashSet<IFrame>();
		
		getSubstitutedFramesOfFrameInternal(val, ret, status);

		return ret;
	}

	private static void getSubstitutedFramesOfFrameInternal(
			final IFrame val, final Set<IFrame> processed,
			final OperationStatus status) {
		// Null entries in substitution lists end that branch of the recursion quietly.
		if (val == null) {
			return;
		}

		// The shared processed set both builds the result and stops the recursion on cycles or on
		// frames already reached through another path.
		if (!processed.contains(val)) {
			processed.add(val);
		} else {
			return;
		}
		// Only sporadic and event-triggered LIN frames link to further frames; any other frame
		// type ends the recursion after being recorded.
		if (val instanceof ILinSporadicFrame) {
			final ILinSporadicFrame frm = (ILinSporadicFrame) val;
			for (final IFrame substFrm : frm.getSubstitutedFrames()) {
				getSubstitutedFramesOfFrameInternal(substFrm, processed,
						status);
			}
		} else if (val instanceof ILinEventTriggeredFrame) {
			final ILinEventTriggeredFrame frm = (ILinEventTriggeredFrame) val;
			for (final IFrame substFrm : frm.getLinUnconditionalFrames()) {
				getSubstitutedFramesOfFrameInternal(substFrm, processed,
						status);
			}
		}
	}

	/**
	 * Returns the distinct PDUs mapped into the frame, in mapping order; a PDU mapped twice
	 * appears once. A null frame gives an empty set, and a mapping without a PDU is reported on
	 * the status.
	 */
	public static Collection<IPdu> getPdusOfFrame(final IFrame val,
			final OperationStatus status) {
		final LinkedHashSet<IPdu> pdusOfFrame = new LinkedHashSet<IPdu>();
		
		if (val != null) {
			final Collection<? extends IPduToFrameMapping> values = val.getPduToFrameMappings().values();
			if (values != null) {
				for (final IPduToFrameMapping pduMappingOfFrame : values) {
					final IPdu pdu = pduMappingOfFrame.getPdu();
					if (pdu != null) {
						pdusOfFrame.add(pdu);
					} else {
						status.addStatus(GenericModelTransformerOperationStatus
								.INVALID_OBJECT("Pdu"));
					}
				}
			}
		}
		
		return pdusOfFrame;
	}

	/**
	 * Expands the ECU's associated PDU groups into those groups plus every nested group. One
	 * processed set is shared across the top-level groups, so a group reachable from two of them
	 * is visited once. ecuInstance must not be null.
	 */
	public static Collection<IISignalIPduGroup> getPduGroupsOfEcuInstance(
			final IEcuInstance ecuInstance) {
		final LinkedHashSet<IISignalIPduGroup> ret = new LinkedHashSet<IISignalIPduGroup>();
		final LinkedHashSet<IISignalIPduGroup> processed = new LinkedHashSet<IISignalIPduGroup>();

		for (final IISignalIPduGroup pduGrp : ecuInstance
				.getAssociatedComIPduGroups()) {
			ret.addAll(getPduGroupsOfPduGroup(pduGrp, processed));
		}

		return ret;
	}

	/**
	 * Returns grp followed by its not-yet-seen descendants in depth-first preorder, or an empty
	 * set if grp was already processed. For example, if G1 contains G2 and G2 contains G1,
	 * starting at G1 yields {G1, G2}.
	 */
	private static LinkedHashSet<IISignalIPduGroup> getPduGroupsOfPduGroup(
			IISignalIPduGroup grp, LinkedHashSet<IISignalIPduGroup> processed) {
		final LinkedHashSet<IISignalIPduGroup> ret = new LinkedHashSet<IISignalIPduGroup>();

		if (!processed.contains(grp)) {
			ret.add(grp);
		} else {
			return ret;
		}

		// The group is marked before its children are visited, which is what stops a cyclic
		// containment from recursing forever.
		processed.add(grp);

		for (final IISignalIPduGroup pduGrp : grp.getContainedISignalIPduGroups()) {
			ret.addAll(getPduGroupsOfPduGroup(pduGrp, processed));
		}

		return ret;
	}
	
	/**
	 * Keeps the IPdus of the ECU's PDU triggerings where an ECU port on the triggering has
	 * direction pduDir. A triggering with one IN and one OUT ECU port contributes its PDU to both
	 * the Rx and Tx results.
	 */
	public static Set<IPdu> getIPdusOfECUInstance(
			final IEcuInstance val, ISystem sysCfg, CommunicationDirectionType pduDir, final OperationStatus status) {
		final Set<IPdu> ret = new LinkedHashSet<IPdu>();
		final LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>(getCommConnectorPortsOfECUInstance(val, status));
		final Collection<IPduTriggering> pduTriggerings = getIPduTriggeringsOfECUInstance(val, sysCfg, status);
		for (final IPduTriggering pt : pduTriggerings) {
			for (final CommunicationDirectionType dir : getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(ccCommConnPorts, pt)) {
				if (dir == pduDir) {
					// Triggerings that reference no IPdu are skipped.
					if (pt.getIPdu() != null) {
						ret.add(pt.getIPdu());
					}
				}
			}
		}

		return ret;
	}
	
	public static Set<IPdu> getRxIPdusOfECUInstance(
			final IEcuInstance val, ISystem sysCfg, final OperationStatus status) {
		return getIPdusOfECUInstance(val, sysCfg, CommunicationDirectionType.IN, status);
	}
	
	public static Set<IPdu> getTxIPdusOfECUInstance(
			final IEcuInstance val, ISystem sysCfg, final OperationStatus status) {
		return getIPdusOfECUInstance(val, sysCfg, CommunicationDirectionType.OUT, status);
	}
	
	/**
	 * The PDU-port counterpart of the frame-port direction query: it returns the distinct
	 * directions of those PDU ports of pt that are in ports.
	 */
	private static Collection<CommunicationDirectionType> getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(
		 Set<ICommConnectorPort> ports,
		IPduTriggering pt) {
		final Set<CommunicationDirectionType> ret = new LinkedHashSet<CommunicationDirectionType>();
		
		for (final IIPduPort pp : pt.getIPduPorts()) {
			if (ports.contains(pp)) {
				ret.add(pp.getCommunicationDirection());
			}
		}
		
		return ret;
	}

	/**
	 * Joins the package path and the short name with "/". For example, Name in package P, inside
	 * top-level package R, gives "/R/P/Name"; a null package gives "/Name".
	 */
	public static String getQualifiedName(final IIdentifiable id, final IARPackage pkg) {
		return getARPackagePath(pkg) + "/" + id.getShortName();
	}
	
	/**
	 * Each recursion step prefixes the parent's path, and a null package ends it with "". A
	 * top-level package therefore gives "/ShortName".
	 */
	public static String getARPackagePath(IARPackage arp) {
		if (arp==null) {
			return "";
		}
		return getARPackagePath(arp.getARPackage()) + "/" + arp.getShortName();
	}

	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfECUInstanceAndCluster(
			IEcuInstance val,
			ISystem sys,
			ICommunicationCluster clst,
			OperationStatus status) {
		// A null cluster gives an empty result; otherwise the ECU's channels are narrowed to the
		// cluster's channels, kept in the cluster's order.
		if (clst != null) {
			final LinkedHashSet<IPhysicalChannel> ecuInstChn = new LinkedHashSet<IPhysicalChannel>(getPhysicalChannelsOfECUInstance(val, sys, status));
			final Vector<IPhysicalChannel> chns = new Vector<IPhysicalChannel>();
			for (final IPhysicalChannel clstChn : clst.getPhysicalChannels().values()) {
				if (ecuInstChn.contains(clstChn)) {
					chns.add(clstChn);
				}
			}
			
			return getFrameTriggeringsOfChannelsAndEcuInstance(val, chns, status);
		} else {
			return new Vector<Pair<IFrameTriggering, CommunicationDirectionType>>();
		}
	}
	
	public static Collection<ICommunicationController> getControllersOfEcuInstanceAndCluster(
			IEcuInstance ecu,
			ICommunicationCluster clst,
			APIOperationStatus status) {
		
		// Returns the controllers of those ECU connectors that are attached to any channel of
		// clst. The set keeps a controller once even when its connector sits on several of the
		// cluster's channels. clst must not be null.
		final LinkedHashSet<IPhysicalChannel> physChnClst = new LinkedHashSet<IPhysicalChannel>(clst.getPhysicalChannels().values());
		final LinkedHashSet<ICommunicationController> ret = new LinkedHashSet<ICommunicationController>();
		
		final Collection<? extends ICommunicationConnector> ecuCommCons = getCommunicationConnectorsOfECUInstance(ecu, status);
		for (final ICommunicationConnector connOfEcu : ecuCommCons) {
			for (final IPhysicalChannel chn : physChnClst) {
				if (chn.getCommConnectors().contains(connOfEcu)) {
					ret.add(connOfEcu.getCommController());
				}
			}
		}
		
		return ret;
	}

	/**
	 * @param ecu ecu
	 * @param systemModel systemRoot
	 * @param status status
	 * @return all can clusters of ecu Instance
	 */
	public static Collection<ICanCluster> getCanClustersOfEcuInstance(
			final IEcuInstance ecu, final ISystem systemModel, final OperationStatus status) {
		// Narrows the ECU's clusters to the CAN ones, keeping their order.
		final Vector<ICanCluster> canClusters = new Vector<ICanCluster>();

		for (final ICommunicationCluster clst : getCommunicationClustersOfECUInstance(ecu, systemModel, status)) {
			if (clst instanceof ICanCluster) {
				canClusters.add((ICanCluster) clst);
			}
		}

		return canClusters;
	}

	/**
	 * Rx PDUs of the ECU restricted to one cluster and one controller. Only channels and ports of
	 * connectors driven by ctrl are considered, and only ports with direction IN count.
	 */
	public static Set<IPdu> getRxIPdusOfECUInstanceClusterAndCtrl(IEcuInstance val, ICommunicationCluster clst, ICommunicationController ctrl,
			 OperationStatus status) {
		final Set<IPdu> ret = new LinkedHashSet<IPdu>();

		final LinkedHashSet<IPhysicalChannel> ftChns = new LinkedHashSet<IPhysicalChannel>();
		final LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		getChannelsAndCommConnPortsOfEcuInstanceClusterAndController(val, clst, ctrl, status, ftChns,
				ccCommConnPorts);
		for (final IPhysicalChannel chn : ftChns) {
			final Map<String, ? extends IPduTriggering> iPduTriggerings = chn.getPduTriggerings();
			// As in getIPduTriggeringsOfECUInstance, a channel without a PDU triggering map is
			// skipped.
			if (iPduTriggerings != null) {
				for (final IPduTriggering pt : iPduTriggerings.values()) {
					for (final CommunicationDirectionType dir : getConnectionDirectionTypesOfPduTriggeringsAndCommConnectorPorts(
							ccCommConnPorts, pt)) {
						if (dir == CommunicationDirectionType.IN) {
							if (pt.getIPdu() != null) {
								ret.add(pt.getIPdu());
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Collects the physical channels and the communication connector ports on
	 * those channels that are relevant, because they point to a connector of an
	 * ecu instance and a certain communication controller. ftChns and
	 * ccCommConnPorts will be filled with the appropriate elements.
	 * 
	 * @param ecu
	 * @param clst
	 * @param ctrl
	 * @param status
	 * @param ftChns
	 * @param ccCommConnPorts
	 */
	private static void getChannelsAndCommConnPortsOfEcuInstanceClusterAndController(
			final IEcuInstance ecu, final ICommunicationCluster clst,
			final ICommunicationController ctrl, final OperationStatus status,
			final LinkedHashSet<IPhysicalChannel> ftChns,
			final LinkedHashSet<ICommConnectorPort> ccCommConnPorts) {
		// Both output sets belong to the caller and are appended to, not cleared. A connector
		// counts if it is on a cluster channel, belongs to the ECU, and its controller is the same
		// object as ctrl. For example, ECU connectors C1 (controller A) on ch1 and C2 (controller
		// B) on ch2, with ctrl A, give ftChns {ch1} and only C1's ports.
		final LinkedHashSet<IPhysicalChannel> clstChn = new LinkedHashSet<IPhysicalChannel>(
				clst.getPhysicalChannels().values());
		final Collection<? extends ICommunicationConnector> ecuCommCons = getCommunicationConnectorsOfECUInstance(
				ecu, status);

		for (final IPhysicalChannel clstPhysChn : clstChn) {
			for (final ICommunicationConnector connOfChn : clstPhysChn
					.getCommConnectors()) {
				if (ecuCommCons.contains(connOfChn)
						&& connOfChn.getCommController() == ctrl) {
					ccCommConnPorts.addAll(connOfChn.getEcuCommPortInstances()
							.values());
					ftChns.add(clstPhysChn);
				}
			}
		}
	}

	/**
	 * Collects frame triggerings that are on the relevant channels.
	 * returns new vector instance.
	 * 
	 * @param val
	 * @param clst
	 * @param ctrl
	 * @param status
	 * @return frame triggerings together with their communication direction
	 */
	public static Collection<Pair<IFrameTriggering, CommunicationDirectionType>> getFrameTriggeringsOfECUInstanceClusterAndCtrl(
			IEcuInstance val, ICommunicationCluster clst, ICommunicationController ctrl,
			 OperationStatus status) {
		// Unlike getFrameTriggeringsOfChannelsAndEcuInstance, the ports are pooled over all
		// matching channels instead of being taken per channel. Each triggering yields one pair
		// per distinct matching direction.
		final Vector<Pair<IFrameTriggering, CommunicationDirectionType>> ret = new Vector<Pair<IFrameTriggering, CommunicationDirectionType>>();

		final LinkedHashSet<IPhysicalChannel> ftChns = new LinkedHashSet<IPhysicalChannel>();
		final LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		getChannelsAndCommConnPortsOfEcuInstanceClusterAndController(val, clst, ctrl, status, ftChns,
				ccCommConnPorts);

		for (final IPhysicalChannel chn : ftChns) {
			for (final IFrameTriggering ft : chn.getFrameTriggerings().values()) {
				for (final CommunicationDirectionType dir : getConnectionDirectionTypesOfFrameTriggeringsAndCommConnectorPorts(
						ccCommConnPorts, ft)) {
					ret.add(new Pair<IFrameTriggering, CommunicationDirectionType>(
							ft, dir));
				}
			}
		}

		return ret;
	}
	
	/**
	 * Selects the ECU's connectors whose controller is the same object as ctr. A null status is
	 * passed because the connector lookup does not write to it, and a null ECU gives an empty set.
	 */
	public static Collection<ICommunicationConnector> getCommunicationConnectorsOfController(IEcuInstance ecu, ICommunicationController ctr) {
		final LinkedHashSet<ICommunicationConnector> ret = new LinkedHashSet<ICommunicationConnector>();
		
		final Collection<? extends ICommunicationConnector> ecuCommCons = getCommunicationConnectorsOfECUInstance(ecu, null);
		for (final ICommunicationConnector conn : ecuCommCons) {
			if (ctr == conn.getCommController()) {
				ret.add(conn);
			}
		}
		
		return ret;
	}
	
	private static Set<IIdentifiable> getRxTxSignalsOfECUInstance(
			IEcuInstance ecu,
			ISystem sys, CommunicationDirectionType direction,
			OperationStatus status) {
		// The result holds signals and signal groups together, which is why its element type is
		// the common IIdentifiable.
		final Set<IIdentifiable> ret = new LinkedHashSet<IIdentifiable>();
		final LinkedHashSet<ICommConnectorPort> ccCommConnPorts = new LinkedHashSet<ICommConnectorPort>(
				getCommConnectorPortsOfECUInstance(ecu, status));
		final Collection<IISignalTriggering> signalTriggerings = getISignalTriggeringsOfECUInstance(
				ecu, sys, status);
		for (final IISignalTriggering st : signalTriggerings) {
			for (final CommunicationDirectionType dir : getConnectionDirectionTypesOfSignalTriggeringAndCommConnectorPorts(
					ccCommConnPorts, st)) {
				// For every matching direction, the triggering's signal and its signal group are
				// each added if present, so one triggering can contribute both.
				if (dir == direction) {
					final IISignal sig = st.getISignal();
					final IISignalGroup sg = st.getISignalGroup();
					
					if (sig != null) {
						ret.add(sig);
					}
					if (sg != null) {
						ret.add(sg);
					}
				}
			}
		}

		return ret;
	}

	public static Set<IIdentifiable> getRxSignalsOfECUInstance(final IEcuInstance ecu,
			final ISystem sys, final OperationStatus status) {
		return getRxTxSignalsOfECUInstance(ecu, sys, CommunicationDirectionType.IN, status);
	}

	public static Set<IIdentifiable> getTxSignalsOfECUInstance(final IEcuInstance ecu,
			final ISystem sys, final OperationStatus status) {
		return getRxTxSignalsOfECUInstance(ecu, sys, CommunicationDirectionType.OUT, status);
	}

	/**
	 * Returns the signal triggerings on the channels of the ECU that are
	 * connected to a port of the ECU
	 */
	public static Collection<IISignalTriggering> getISignalTriggeringsOfECUInstance(
			final IEcuInstance ecu, final ISystem sys,
			final OperationStatus status) {
		// Same pattern as the PDU triggering query: signal triggerings on the ECU's channels that
		// have a port among all of the ECU's connector ports, with direction ignored.
		final Vector<IISignalTriggering> ret = new Vector<IISignalTriggering>();
		final LinkedHashSet<IPhysicalChannel> isigChns = new LinkedHashSet<IPhysicalChannel>();

		isigChns.addAll(getPhysicalChannelsOfECUInstance(ecu, sys, status));
		final LinkedHashSet<ICommConnectorPort> ecuInstCommConnPorts = new LinkedHashSet<ICommConnectorPort>();
		ecuInstCommConnPorts.addAll(getCommConnectorPortsOfECUInstance(ecu,
				status));

		for (final IPhysicalChannel chn : isigChns) {

			for (final IISignalTriggering signalTrg : chn
					.getISignalTriggerings().values()) {
				if (isSignalTriggeringConnectedToCommConnectorPorts(ecuInstCommConnPorts,
						signalTrg)) {
					ret.add(signalTrg);
				}
			}

		}

		return ret;
	}

	/**
	 * True at the first signal port found among the ports; a triggering without signal ports
	 * yields false.
	 */
	private static boolean isSignalTriggeringConnectedToCommConnectorPorts(
			final Set<? extends ICommConnectorPort> ports, final IISignalTriggering st) {
		for (final IISignalPort sp : st.getISignalPorts()) {
			if (ports.contains(sp)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the distinct directions of those signal ports of st that are in ports.
	 */
	private static Collection<CommunicationDirectionType> getConnectionDirectionTypesOfSignalTriggeringAndCommConnectorPorts(
			final Set<ICommConnectorPort> ports, final IISignalTriggering st) {
		final Set<CommunicationDirectionType> ret = new LinkedHashSet<CommunicationDirectionType>();
		for (final IISignalPort sp : st.getISignalPorts()) {
			if (ports.contains(sp)) {
				ret.add(sp.getCommunicationDirection());
			}
		}

		return ret;
	}


	/**
	 * @param systemModel model
	 * @param ecuInstance instance
	 * @param status status
	 * @return LinSlaves of ECU
	 */
	public static Set<ILinSlave> getLinSlavesOfEcuInstance(final ISystem systemModel, final IEcuInstance ecuInstance, final OperationStatus status) {
		// Gathers every LIN slave controller on any LIN cluster the ECU touches. That includes
		// slaves of other ECUs, and the ECU's own controller if it is a slave. The set keeps a
		// slave once even when it appears in several clusters.
		final Set<ILinSlave> linSlaves = new LinkedHashSet<ILinSlave>();

		for (final ILinCluster linCluster : getLinClustersOfEcuInstance(ecuInstance, systemModel, status)) {
			linSlaves.addAll(getLinSlavesConnectedToCluster(systemModel, linCluster, status));
		}

		return linSlaves;
	}

	/**
	 * @param ecu ecu
	 * @param systemModel systemRoot
	 * @param status status
	 * @return all lin clusters of ecu Instance
	 */
	public static Collection<ILinCluster> getLinClustersOfEcuInstance(
			final IEcuInstance ecu, final ISystem systemModel, final OperationStatus status) {
		final Vector<ILinCluster> linClusters = new Vector<ILinCluster>();

		for (final ICommunicationCluster clst : getCommunicationClustersOfECUInstance(ecu, systemModel, status)) {
			if (clst instanceof ILinCluster) {
				linClusters.add((ILinCluster) clst);
			}
		}

		return linClusters;
	}

	/**
	 * @param systemModel systemModel
	 * @param linCluster cluster
	 * @param status status
	 * @return LinSlaves connected to Cluster
	 */
	public static List<ILinSlave> getLinSlavesConnectedToCluster(
			final ISystem systemModel, final ILinCluster linCluster, final OperationStatus status) {
		// A null cluster gives an empty list. The set removes repeated slaves before they are
		// copied into a list in discovery order.
		final Set<ILinSlave> linSlaves = new LinkedHashSet<ILinSlave>();
		if (linCluster != null) {
			for (final IPhysicalChannel chn : linCluster.getPhysicalChannels().values()) {
				for (final ICommunicationConnector con : chn.getCommConnectors()) {
					final ICommunicationController ctr = con.getCommController();
					if (ctr instanceof ILinSlave) {
						linSlaves.add((ILinSlave) ctr);
					}
				}
			}
		}


		return new ArrayList<ILinSlave>(linSlaves);
	}

	/**
	 * @param chn Physical Channel
	 * @param system Model
	 * @param status status
	 * @return all Frame Triggerings which are slave to slave
	 */
	public static Collection<ILinFrameTriggering> getSlaveToSlaveFrameTriggeringsOfChannel(final IPhysicalChannel chn, ISystem system, final OperationStatus status) {
		// First collects the frame ports exposed by LIN master connectors on chn, taken from every
		// ECU in the system. A LIN frame triggering on chn is slave-to-slave when none of its
		// frame ports is one of those master ports. A triggering with ports {s1, s2} from slaves
		// only is returned; one that includes a master port is not.
		final LinkedHashSet<IFramePort> masterFrmPorts = new LinkedHashSet<IFramePort>();
		final LinkedHashSet<ILinFrameTriggering> ret = new LinkedHashSet<ILinFrameTriggering>();
		final Set<? extends ICommunicationConnector> connsOfChn = chn.getCommConnectors();
		// If the channel has no connector set, no master ports are found, so every LIN triggering
		// on it, including one with no ports, passes the test below.
		if (connsOfChn != null) {				
			for (final IEcuInstance inst : system.getEcuInstances()) {
				for (final ICommunicationConnector commConn : inst.getConnectors().values()) {
					if (commConn.getCommController() instanceof ILinMaster) {
						if (connsOfChn.contains(commConn)) {
							for (final ICommConnectorPort prt: commConn.getEcuCommPortInstances().values()) {
								if (prt instanceof IFramePort) {
									masterFrmPorts.add((IFramePort) prt);
								}
								
							}
						}
						
					}
				}
			}
		}

		for (final IFrameTriggering ft : chn.getFrameTriggerings().values()) {
			// Non-LIN frame triggerings on the channel are ignored.
			if (ft instanceof ILinFrameTriggering) {
				boolean isSlaveToSlaveFT = true;
				for (final IFramePort fp: ft.getFramePorts()) {
					if (masterFrmPorts.contains(fp)) {
						isSlaveToSlaveFT = false;
						break;
					}
				}
				
				if (isSlaveToSlaveFT) {
					ret.add((ILinFrameTriggering) ft);
				}
				
			}
		}

		return ret;
	}

	public static Collection<ILinScheduleTable> getLinScheduleTablesOfECUInstance(
			final ISystem sysCfg, final IEcuInstance ecuInst, final OperationStatus status) {
		// Returns the schedule tables of those of the ECU's channels that are LIN channels; the
		// set removes any table returned twice.
		final LinkedHashSet<ILinScheduleTable> ret = new LinkedHashSet<ILinScheduleTable>();

		for (final IPhysicalChannel chn : getPhysicalChannelsOfECUInstance(ecuInst, sysCfg, status)) {
			if (chn instanceof ILinPhysicalChannel) {
				ret.addAll(((ILinPhysicalChannel) chn).getScheduleTables()
						.values());
			}
		}

		return ret;
	}
	
	/**
	 * @param ecu ecu
	 * @param systemModel systemRoot
	 * @param status status
	 * @return all FlexrayClusters of ecuInstance
	 */
	public static Collection<IFlexrayCluster> getFlexrayClustersOfEcuInstance(final IEcuInstance ecu, final ISystem systemModel, final OperationStatus status) {
		// Narrows the ECU's clusters to the FlexRay ones, keeping their order.
		final Vector<IFlexrayCluster> clusters = new Vector<IFlexrayCluster>();

		for (final ICommunicationCluster clst : getCommunicationClustersOfECUInstance(ecu, systemModel, status)) {
			if (clst instanceof IFlexrayCluster) {
				clusters.add((IFlexrayCluster) clst);
			}
		}

		return clusters;
	}

	/**
	 * @param sysCfg systemRoot
	 * @param ecuInst ecuInstance
	 * @param status status
	 * @return FlexrayTP Connections of ECU
	 */
	public static LinkedHashSet<IFlexrayTpConnection> getFrTpConnectionsOfEcuInstance(
			final ISystem sysCfg, final IEcuInstance ecuInst, final OperationStatus status) {
		// For each FlexRay TP config, first finds that config's nodes attached to the ECU. A
		// connection is kept when its transmitter or any receiver is one of those nodes. sysCfg
		// must not be null; null config, connection and receiver sets are skipped.
		final LinkedHashSet<IFlexrayTpConnection> ret = new LinkedHashSet<IFlexrayTpConnection>();
		final Set<? extends ITpConfig> tpConfigs = sysCfg.getTpConfigs();
		if (tpConfigs != null) {
			for (final ITpConfig tpConfig : tpConfigs) {
				if (tpConfig instanceof IFlexrayTpConfig) {
					final IFlexrayTpConfig frTpConfig = (IFlexrayTpConfig) tpConfig;
					final LinkedHashSet<IFlexrayTpNode> frTpNodesOfEcuAndConfig = getFlexrayTpNodesOfTpConfigAndEcuInstance(ecuInst, frTpConfig, status);
					final Set<?  extends IFlexrayTpConnection> frTpConnections = frTpConfig.getTpConnections();
					if (frTpConnections != null) {
						for (final IFlexrayTpConnection frTpConnection : frTpConnections) {
							final IFlexrayTpNode transmitter = frTpConnection.getTransmitter();
							final Set<? extends IFlexrayTpNode> receivers = frTpConnection.getReceivers();
							boolean isConnectionOfEcu = false;
							// The receivers are scanned only when the transmitter is not the
							// ECU's, and the scan stops at the first ECU receiver.
							if (frTpNodesOfEcuAndConfig.contains(transmitter)) {
								isConnectionOfEcu = true;
							} else if (receivers != null) {
								for (final IFlexrayTpNode receiver : receivers) {
									if (frTpNodesOfEcuAndConfig.contains(receiver)) {
										isConnectionOfEcu = true;
										break;
									}
								}
							}
							if (isConnectionOfEcu) {
								ret.add(frTpConnection);
							}
						}
					}
					
				}
			}
		}
		
		return ret;
	}

	private static LinkedHashSet<IFlexrayTpNode> getFlexrayTpNodesOfTpConfigAndEcuInstance(
			final IEcuInstance ecu, final IFlexrayTpConfig tpConfig,
			final OperationStatus status) {
		// A TP node belongs to the ECU when any of its connectors is an ECU connector.
		final LinkedHashSet<IFlexrayTpNode> frTpNodes = new LinkedHashSet<IFlexrayTpNode>();
		
		final Collection<? extends ICommunicationConnector> connsOfEcu = getCommunicationConnectorsOfECUInstance(
				ecu, status);

		final Map<String, ? extends IFlexrayTpNode> allFrTpNodes = tpConfig
				.getTpNodes();
		if (allFrTpNodes != null) {
			for (final IFlexrayTpNode frTpNode : allFrTpNodes.values()) {
				final Set<? extends ICommunicationConnector> connsOfTpNode = frTpNode
						.getConnectors();
				if (connsOfTpNode != null) {
					for (final ICommunicationConnector connOfTpNode : connsOfTpNode) {
						if (connsOfEcu.contains(connOfTpNode)) {
							frTpNodes.add(frTpNode);
							// One shared connector decides membership, so the remaining connectors
							// of the node are not checked.
							break;
						}
					}
				}

			}
		}

		return frTpNodes;
	}

	/**
	 * @param ecu ecu
	 * @param tpConfig tpConfig
	 * @param status status
	 * @return all J1939TP Nodes of ECU
	 */
	public static LinkedHashSet<IJ1939TpNode> getJ1939TpNodesOfTpConfigAndEcuInstance(
			final IEcuInstance ecu, final IJ1939TpConfig tpConfig,
			final OperationStatus status) {
		// A J1939 TP node belongs to the ECU when its single connector is one of the ECU's
		// connectors.
		final LinkedHashSet<IJ1939TpNode> j1939TpNodes = new LinkedHashSet<IJ1939TpNode>();
		final Collection<? extends ICommunicationConnector> connsOfEcu = getCommunicationConnectorsOfECUInstance(
				ecu, status);
		final Map<String, ? extends IJ1939TpNode> allJ1939TpNodes = tpConfig
				.getTpNodes();
		if (allJ1939TpNodes != null) {
			for (final IJ1939TpNode j1939TpNode : allJ1939TpNodes.values()) {
				if (connsOfEcu.contains(j1939TpNode.getConnector())) {
					j1939TpNodes.add(j1939TpNode);
				}
			}
		}

		return j1939TpNodes;
	}

	/**
	 * @param ecuInst EcuInstance
	 * @param sysCfg system Model
	 * @param status status
	 * @return all J1939TP connections of ECU
	 */
	public static LinkedHashSet<IJ1939TpConnection> getJ1939TpConnectionsOfEcuInstance(
			final IEcuInstance ecuInst, final ISystem sysCfg, final OperationStatus status) {
		// Mirrors the FlexRay TP query for J1939 TP configs: a connection is kept when its
		// transmitter or any receiver is among the config's nodes attached to the ECU.
		final LinkedHashSet<IJ1939TpConnection> ret = new LinkedHashSet<IJ1939TpConnection>();
		final Set<? extends ITpConfig> tpConfigs = sysCfg.getTpConfigs();
		if (tpConfigs != null) {
			for (final ITpConfig tpConfig : tpConfigs) {
				if (tpConfig instanceof IJ1939TpConfig) {
					final IJ1939TpConfig j1939TpConfig = (IJ1939TpConfig) tpConfig;
					final LinkedHashSet<IJ1939TpNode> j1939TpNodesOfEcuAndConfig = getJ1939TpNodesOfTpConfigAndEcuInstance(ecuInst, j1939TpConfig, status);
					final Set<? extends IJ1939TpConnection> j1939TpConnections = j1939TpConfig.getTpConnections();
					if (j1939TpConnections != null) {
						for (final IJ1939TpConnection j1939TpConnection : j1939TpConnections) {
							final IJ1939TpNode transmitter = j1939TpConnection
									.getTransmitter();
							final Set<? extends IJ1939TpNode> receivers = j1939TpConnection
									.getReceivers();
							boolean isConnectionOfEcu = false;
							if (j1939TpNodesOfEcuAndConfig
									.contains(transmitter)) {
								isConnectionOfEcu = true;
							} else if (receivers != null) {
								for (final IJ1939TpNode receiver : receivers) {
									if (j1939TpNodesOfEcuAndConfig
											.contains(receiver)) {
										isConnectionOfEcu = true;
										break;
									}
								}
							}
							if (isConnectionOfEcu) {
								ret.add(j1939TpConnection);
							}
						}
					}

				}
			}
		}
		
		return ret;
	}

	/**
	 * @param ecuInst ecuInst
	 * @param connection connection
	 * @param status status
	 * @return all socketaddressesof connection and ecuInstance
	 */
	public static LinkedHashSet<ISocketAddress> getSocketAddressesOfConnectionAndEcuInstance(
			final IEcuInstance ecuInst, final ISocketConnection connection,
			final OperationStatus status) {
		// Returns zero, one or two addresses: the connection's local and remote addresses whose
		// connector belongs to the ECU. If both ends are the same object, the set holds it once.
		// connection must not be null.
		final LinkedHashSet<ISocketAddress> ret = new LinkedHashSet<ISocketAddress>();
		final Collection<? extends ICommunicationConnector> connsOfEcu = getCommunicationConnectorsOfECUInstance(
				ecuInst, status);

		final ISocketAddress localPort = connection.getLocalPort();
		final ISocketAddress remotePort = connection.getRemotePort();

		if (isSocketAddressConnectedToEcu(ecuInst, connsOfEcu, localPort)) {
			ret.add(localPort);
		}

		if (isSocketAddressConnectedToEcu(ecuInst, connsOfEcu, remotePort)) {
			ret.add(remotePort);
		}

		return ret;
	}

	private static boolean isSocketAddressConnectedToEcu(
			final IEcuInstance ecuInst,
			final Collection<? extends ICommunicationConnector> connsOfEcu, final ISocketAddress socketAddress) {
		// A null address is treated as not connected, so a connection missing one end still
		// returns the other end when it matches.
		if (socketAddress != null
				&& connsOfEcu.contains(socketAddress.getConnector())) {
			return true;
		}

		return false;
	}
}
