/*
 * Builds short, unique, character-checked names for the model entities that one ECU instance of a
 * system configuration uses, and keeps them for lookup by entity. The static factory
 * `mangleNames(ISystem, IEcuInstance, ...)` gathers one group of entities at a time, from
 * Collector queries and direct model navigation. It hands each group to `mangleNames(Collection,
 * ...)`, which calls `generateMangledName` for every entity with a set of names already given in
 * that group. It stores each result in a two-level map, keyed first by the entity's runtime class
 * and then by the entity. Names are unique only within one group, and an entity placed in several
 * groups keeps the name from its first group. The shared `ecuPdus` set is filled by the
 * transport-protocol and Ethernet steps before the frame, PDU and signal step names it as a single
 * group.
 */
package lorlara.tresos.comimporter.api.internal.parser.v2;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.collector.asr40.Collector;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.diagnosticconnection.IDiagnosticConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ILogicAddress;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISoAdConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketAddress;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketConnectionBundle;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketConnectionIpduIdentifier;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IAbstractServiceInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IApplicationEndpoint;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IConsumedEventGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IConsumedServiceInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IEthernetPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IEventHandler;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.INetworkEndpoint;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IProvidedServiceInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinSlave;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ttcan.ttcantopology.ICanCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IDynamicPart;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IDynamicPartAlternative;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPduGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IMultiplexedIPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.INPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.INmPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IStaticPart;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmEcu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpConnectionControl;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpPduPool;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ILinTpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ILinTpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ILinTpNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ITpConfig;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds the names produced by the static factory and answers `getMangledName` queries. Instances
 * are only created through the protected constructor, so a mangler starts empty and is filled by
 * the static `mangleNames` calls.
 */
public class NameManglerV2 implements INameMangler {
    /**
     * Length limit handed to the mangler that the public factory creates. It bounds every
     * generated name, including the numeric suffix added on collisions.
     */
    private final static int MAX_NAME_LENGTH_EXT = 110;

    /**
     * Store for generated names. Entries are grouped by the runtime class of the entity, and
     * within a class by the entity itself, so a lookup touches only the names of one class.
     */
    private class MangledNames {
        /**
         * Returned by the outer lookup when no entity of the queried object's runtime class was
         * ever named. It is not returned when the class is known but the entity is not.
         */
        private final static String UNKNOWN_MANGLED_NAME = "<MangledNameNotAvailable>"; 
        
        /**
         * Names of the entities that share one runtime class, in insertion order.
         */
        private class MangledNamesOfClass {
            /**
             * Lookups go through the entity's `equals` and `hashCode`. A null name may be stored
             * when an entity had no short name.
             */
            private Map<IEntity, String> m_MangledNamesOfClass = new LinkedHashMap<IEntity, String>();
            
            /**
             * Returns null both when the entity is absent and when its stored name is null, so
             * callers cannot tell these two cases apart.
             */
            public String getMangledName(Object id) {
                if (m_MangledNamesOfClass.containsKey(id)) {
                    return m_MangledNamesOfClass.get(id);
                }
                return null;
            }
            
            /**
             * First name wins: a second add for the same entity is ignored. An entity collected
             * into two groups therefore keeps the name from the group that was mangled first.
             */
            public void addMangledName(IEntity id, String mangledName) {
                if (!m_MangledNamesOfClass.containsKey(id)) {
                    m_MangledNamesOfClass.put(id, mangledName);
                }
            }
        }
        
        /**
         * Keyed by `getClass()`, not by interface type. Two implementation classes of the same
         * interface therefore get separate inner maps.
         */
        private Map<Class<? extends IEntity>, MangledNamesOfClass> m_mangledNameMap = new LinkedHashMap<Class<? extends IEntity>, MangledNames.MangledNamesOfClass>();
        
        /**
         * Picks the inner map by `id.getClass()`. An unknown class gives `UNKNOWN_MANGLED_NAME`; a
         * known class with an unknown entity gives null from the inner map. A null `id` fails at
         * `getClass()` with a NullPointerException.
         */
        public String getMangledName (Object id) {
            if (m_mangledNameMap.containsKey(id.getClass() )) {
                MangledNamesOfClass mnoc = m_mangledNameMap.get(id.getClass());
                return mnoc.getMangledName(id);
            }
            return UNKNOWN_MANGLED_NAME;
        }
        
        /**
         * Creates the inner map for a runtime class on the first entity of that class, then
         * delegates, so the first-name-wins rule applies per entity.
         */
        public void addMangledName (IEntity id, 
                                    String mangledName) {
            MangledNamesOfClass mnoc;
            if (m_mangledNameMap.containsKey(id.getClass())) {
                mnoc = m_mangledNameMap.get(id.getClass());
            } else {
                mnoc = new MangledNamesOfClass();
                m_mangledNameMap.put(id.getClass(), mnoc);
            }
            mnoc.addMangledName(id, mangledName);
        }
    }
    
    /**
     * Created in the constructor and only ever added to afterwards; nothing here removes entries.
     */
    private MangledNames m_mangledNames = null;
    /**
     * Set once in the constructor and read back through `getMaxNameLength` by the static mangling
     * code.
     */
    private int m_maxNameLength; 
    
    
    /**
     * Protected, so outside the package and subclasses a mangler is obtained only from the public
     * factory, which passes `MAX_NAME_LENGTH_EXT`.
     */
    protected NameManglerV2 (int maxNameLength)
    
    {
        m_mangledNames = new MangledNames(); 
        m_maxNameLength = maxNameLength;
    }
    
    /**
     * Gives the static helpers access to the instance's store; they never replace it.
     */
    private MangledNames getMangledNames() {
        return m_mangledNames;
    }
    
    
    /**
     * Delegates to the store, so the result is a generated name, null, or `UNKNOWN_MANGLED_NAME`
     * as described there.
     */
    @Override
    public String getMangledName (Object id) {
        return m_mangledNames.getMangledName(id);
    }

    /**
     * Names one group of entities. The local name set makes names unique only among the members of
     * this collection; other groups start with an empty set, so the same name can occur in two
     * groups. The order of the collection decides who gets the plain name and who gets a suffix.
     */
    protected static void mangleNames (Collection<? extends IEntity> identsToMangle, NameManglerV2 nameMangler, String prefix) 
    {
        // mangled names already used within this collection
        HashSet<String> set = new HashSet<String>(identsToMangle.size());
        
        // The store and limit are read from the passed mangler, so all groups of one factory run
        // share one store and one length limit.
        MangledNames mangledNames = nameMangler.getMangledNames();
        int maxNameLength = nameMangler.getMaxNameLength();
        
        // Iteration order matters for collisions: with two entities both named "Msg", the first
        // keeps "Msg" and the second becomes "Msg_1".
        for (IEntity id : identsToMangle) {
            // A null result (entity without a short name) is still added below, so the entity maps
            // to null and a later group cannot give it a name.
            String mangledName = generateMangledName(id, set, prefix, maxNameLength);
            mangledNames.addMangledName(id, mangledName);
        }
    }

    /**
     * Produces one name as follows: read the short name, prepend the prefix, replace characters
     * NodeUtils rejects, cut to `maxNameLength`, then add or raise a numeric suffix until the name
     * is absent from `set`. The final name is recorded in `set`, so later calls with the same set
     * avoid it.
     */
    private static String generateMangledName(IEntity id, Set<String> set, String prefix, int maxNameLength) throws APIException{

        // Holds the most recent suffix number. When a suffix cannot be parsed, the loop keeps this
        // previous value and adds one to it.
        long nIndex = 0;
        
        // retrieve the short name depending on the object type
        String shortName = null;
        // The short name is taken from the first matching interface in this order:
        // `IIdentifiable`, `IReferrable`, then the short label of an `ISocketConnection`.
        if (id instanceof IIdentifiable) {
            shortName = ((IIdentifiable)id).getShortName();
        } else if (id instanceof IReferrable) {  
            shortName = ((IReferrable)id).getShortName();
        } else if (id instanceof ISocketConnection) {
            shortName = ((ISocketConnection) id).getShortLabel();
        } else {
            // `mangleNames` and the factory declare no exceptions, so this `APIException` is
            // unchecked and ends the whole factory run at the caller.
            throw new APIException("Could not generate mangled name for class \"" + id.getClass().getCanonicalName() + "\"");
        }
        // No name is made or reserved, so the set is left unchanged for the remaining entities.
        if (shortName == null) {
            return null;
        }
        
        
        // prepend prefix
        String mangledName = prefix + shortName;
        // validate mangled name
        if (!isValidShortName(mangledName)) {
            
            // Rebuilds the name one character at a time. Only characters NodeUtils rejects are
            // swapped: an invalid first character is replaced, not prefixed, and invalid later
            // characters become "_". The length is kept.
            StringCharacterIterator it = new StringCharacterIterator(mangledName);
            mangledName = "";
            // For example, with an empty prefix and the short name "Speed.Rx", if NodeUtils
            // rejects '.', the result is "Speed_Rx".
            for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {

                // The iterator index tells the first character apart from the rest, because
                // NodeUtils has separate rules for each.
                if (it.getIndex() == 0) {
                    // first character
                    if (!NodeUtils.isFirstCharOfNodeNameValidForIdentifiable(ch)) {
                        // an invalid first character is replaced with "A"
                        mangledName += "A";
                    } else {
                        mangledName += ch;
                    }
                } else {
                    // subsequent characters
                    if (!NodeUtils.isSubsequentCharOfNodeNameValidForIdentifiable(ch)) {
                         // An underscore inserted here can later be read by the collision loop as
                         // the start of a suffix.
                         mangledName += "_";
                         
                    } else {
                        mangledName += ch;
                    }
                }
            }
            
        }
        
        
        // names longer than the maximum length are truncated and get the suffix "_1"
        // The name keeps maxNameLength - 2 characters plus "_1", so it is exactly maxNameLength
        // long: with 110, a 115-character name becomes 108 characters + "_1". A later collision
        // reads that "_1" as an index and bumps it to "_2".
        if (mangledName.length() > maxNameLength) {
            mangledName = mangledName.substring(0, maxNameLength-2) + "_1";
        }        

        // Reused on each pass of the collision loop; a fresh builder is created every pass.
        StringBuilder sb;
        int nIdxPos;
        
        // Each pass makes one new candidate and checks it against the set again. The second
        // condition caps the suffix number below `Long.MAX_VALUE`.
        while ((set.contains(mangledName))&&(Long.MAX_VALUE > nIndex)) {
            
            // The suffix starts after the last underscore. With none, this is -1 and the whole
            // name is treated as the suffix candidate.
            nIdxPos = mangledName.lastIndexOf("_");
            
            boolean bValidIdxFound = true;
            
            // For "Msg_5" this is "5"; for "Can_Frame" it is "Frame", which does not parse.
            String strIndex = mangledName.substring(nIdxPos+1, mangledName.length());
            
            // A successful parse replaces `nIndex`, so a name that already ends in "_5" continues
            // from 5: "Msg_5" becomes "Msg_6", not "Msg_5_1".
            try {
                nIndex = Long.parseLong(strIndex);
            } catch(NumberFormatException e ) {
                // On failure `nIndex` keeps its earlier value: 0 on the first pass, so the new
                // suffix is 1 and "Can_Frame" becomes "Can_Frame_1".
                bValidIdxFound = false;
            }
            
            // When "Msg" and "Msg_1" are both taken, the first pass makes "Msg_1", and the second
            // parses 1 and makes "Msg_2".
            nIndex++;
            String nIndexStr = Long.toString(nIndex);
            
           
            // if a valid index is not found, append a new index to mangledName,  
            // otherwise replace the index at position nIdxPos with the new one
            sb = new StringBuilder();
            
            // An existing suffix is overwritten in place. When the longer number would not fit,
            // the cut moves left. With limit 110, a 110-character name ending in "_9" has its
            // underscore at 108; "10" needs room, so the cut moves to 107 and the result is 107
            // characters + "_10", exactly 110.
            if (bValidIdxFound) {
                if (nIdxPos + nIndexStr.length() >= maxNameLength) {
                    // beyond NameLength, replace 
                    nIdxPos = mangledName.length() - nIndexStr.length() - 1;
                }
            } else {
                // With no parsable suffix, "_n" is appended when it fits. Otherwise the tail is
                // overwritten. With limit 110 and a 110-character name, the cut is at 110 - 1 - 1
                // = 108, giving 108 characters + "_1".
                if (mangledName.length() + nIndexStr.length() + 1 <= maxNameLength) { 
                    // add an extra "_" at the end of the name if enough space is spared
                    nIdxPos = mangledName.length();
                } else {
                    // not enough space is spared, overwrite the tail of the name
                    nIdxPos = maxNameLength - nIndexStr.length() - 1; 
                }
            }
            
            // build the new mangled name with the index appended
            sb.append(mangledName.subSequence(0, nIdxPos)).append('_').append(nIndexStr);

            
            // The candidate is checked against the set again at the top of the loop.
            mangledName = sb.toString();
            
        }
        
        // Also fires when a free name was found exactly as `nIndex` reached `Long.MAX_VALUE`,
        // since only the counter is tested here.
        if (!(Long.MAX_VALUE > nIndex)) {
            throw new APIException("Could not generate mangled name for \"" + shortName + "\"");
        }
        
        // Reserving the name here is what makes later entities of the same collection avoid it.
        set.add(mangledName);
        
        return mangledName;
            
    }
    
    
    /**
     * The rules for a valid node name are NodeUtils' own. A name it accepts skips character
     * replacement but still goes through the length cut and the collision loop.
     */
    private static boolean isValidShortName(String name) {
        return (NodeUtils.checkNodeName(name, true, 255));
    }
    
    
    /**
     * Public entry point. It creates a mangler and fills it group by group for the given ECU
     * instance. Each call below has its own uniqueness set, so the order of the calls decides only
     * which group names an entity that belongs to several groups.
     */
    public static NameManglerV2 mangleNames(ISystem sysCfg, 
                                            IEcuInstance ecuInst, 
                                            String prefix,
                                            OperationStatus status) {
        // Every name made in this run is limited to `MAX_NAME_LENGTH_EXT` characters.
        NameManglerV2 ret = new NameManglerV2 (MAX_NAME_LENGTH_EXT);
        
        // ECU instance
        Vector<IIdentifiable> ecuInstIdent = new Vector<IIdentifiable>(1);
        // The ECU instance is wrapped in a one-element collection so the group method can name it
        // alone.
        ecuInstIdent.add(ecuInst);
        NameManglerV2.mangleNames(ecuInstIdent, ret, prefix);
        
        // Controllers
        NameManglerV2.mangleCtrNames(sysCfg, ecuInst, status, ret, prefix);
        
        // Connectors
        NameManglerV2.mangleNames(ecuInst.getConnectors().values(), ret, prefix); 
        
        // Connector ports are a separate group, so a port may get the same name as a connector or
        // controller.
        NameManglerV2.mangleNames(Collector.getCommConnectorPortsOfECUInstance(ecuInst, status), ret, prefix);
        
        
        // The ECU's clusters are looked up again later by the NM step, which uses them only to
        // filter.
        NameManglerV2.mangleNames(Collector.getCommunicationClustersOfECUInstance(ecuInst, sysCfg, status), ret, prefix);
        
        
        // Kept in a variable because it is used twice: it is named here, and it supplies the
        // channels searched for LIN slave-to-slave triggerings.
        Collection<IPhysicalChannel> physChns = Collector.getPhysicalChannelsOfECUInstance(ecuInst, sysCfg, status);
        
        NameManglerV2.mangleNames(physChns, ret, prefix);
        
        
        // Frame Triggerings
        Collection<Pair<IFrameTriggering, CommunicationDirectionType>> ecuFTDirs = Collector.getFrameTriggeringsOfECUInstance(ecuInst, sysCfg, status);
        
        // Only the triggering is kept from each (triggering, direction) pair; the direction plays
        // no part in naming.
        Vector<IFrameTriggering> ecuFTs = new Vector<IFrameTriggering>(ecuFTDirs.size());
        for (Pair<IFrameTriggering, CommunicationDirectionType> ecuFTDir: ecuFTDirs)
        {
            ecuFTs.add(ecuFTDir.getFirst());
        }
        
        // LIN slave-to-slave triggerings of every channel of the ECU join the same group. A Vector
        // keeps duplicates, and a triggering listed twice keeps the name from its first entry.
        for (IPhysicalChannel chn: physChns)
        {
            Collection<ILinFrameTriggering> slave2SlavefrmTrgs = Collector.getSlaveToSlaveFrameTriggeringsOfChannel(chn, sysCfg, status);
            ecuFTs.addAll(slave2SlavefrmTrgs);
        }
        
        // The same list is passed to the frame step later, so the frames behind these triggerings
        // are named there.
        NameManglerV2.mangleNames(ecuFTs, ret, prefix);
        
        // Pdu Triggerings
        Collection<? extends IPduTriggering> ecuPduTs = Collector.getIPduTriggeringsOfECUInstance(ecuInst, sysCfg, status);
        
        
        // The same PDU triggerings also feed the frame step, which adds their PDUs to `ecuPdus`.
        NameManglerV2.mangleNames(ecuPduTs, ret, prefix);
        
        
        // Transport Protocol Structures
        Set<IPdu> ecuPdus = new LinkedHashSet<IPdu>();
            // CAN LLTP
        NameManglerV2.mangleCanTpChannels(sysCfg, ecuInst, status, ret, prefix, ecuPdus);
            // FR LLTP
        NameManglerV2.mangleFrTpEntities(sysCfg, ecuInst, status, ret, prefix, ecuPdus);
        
        // LIN TP
        NameManglerV2.addLinTpConnectionSdus(sysCfg, ecuInst, status, ecuPdus);
        // J1939 
        NameManglerV2.addJ1939TpConnectionSdus(sysCfg, ecuInst, status, ecuPdus);
        
        // Ethernet
        mangleEthernetEntities(sysCfg, ecuInst, prefix, status, ret, ecuPdus);
        
        
        // Frames, PDUs and Signals
        NameManglerV2.mangleFramePduAndSignalNames(ecuFTs, ecuPduTs, sysCfg, ret, prefix, status, ecuPdus);
        
        // IPduGroups
        NameManglerV2.mangleIPduGroupNames(ecuInst, ret, prefix, status);
        
        // PduR IPduGroups
        NameManglerV2.mangleNames(ecuInst.getAssociatedPdurIPduGroups(), ret, prefix);
        
        // LIN schedule tables
        NameManglerV2.mangleNames(Collector.getLinScheduleTablesOfECUInstance(sysCfg, ecuInst, status), ret, prefix);
        
        // Names only the NM clusters whose communication cluster belongs to this ECU instance,
        // together with their matching nodes and ECUs.
        NameManglerV2.mangleNmClusters(sysCfg, ecuInst, status, ret, prefix);
        
        // SoAd routing groups are taken from the whole system, not filtered by ECU instance, and
        // copied so they can be passed as a collection of `IIdentifiable`.
        Vector<IIdentifiable> routingGroups = new Vector<IIdentifiable>();
        routingGroups.addAll(sysCfg.getSoAdRoutingGroups());
            
        NameManglerV2.mangleNames(routingGroups, ret, prefix); 
        
        // all diagnostic connections of the model are mangled
        NameManglerV2.mangleDiagnosticConnections(sysCfg, ret, prefix);
        // The caller now queries names through `getMangledName`. Entities not named here give null
        // or `UNKNOWN_MANGLED_NAME`.
        return ret;
    }

    /**
     * Collects Ethernet entities reachable from the ECU's Ethernet channels, names them group by
     * group, and adds the PDUs of socket connections to `ecuPdus` for the later frame, PDU and
     * signal step.
     */
    private static void mangleEthernetEntities(ISystem sysCfg, IEcuInstance ecuInst, String prefix, OperationStatus status, NameManglerV2 ret, Set<IPdu> ecuPdus) {
        LinkedHashSet<IAbstractServiceInstance> serviceInstances = new LinkedHashSet<IAbstractServiceInstance>();
        LinkedHashSet<IEventHandler> eventHandlers = new LinkedHashSet<IEventHandler>();
        LinkedHashSet<IConsumedEventGroup> eventGroups = new LinkedHashSet<IConsumedEventGroup>();
        LinkedHashSet<INetworkEndpoint> neps = new LinkedHashSet<INetworkEndpoint>();
        LinkedHashSet<ILogicAddress> logicAddressesToMangle = new LinkedHashSet<ILogicAddress>();
        LinkedHashSet<ISocketAddress> socketAddressesToMangle = new LinkedHashSet<ISocketAddress>();
        LinkedHashSet<ISocketConnectionBundle> socketBundles = new LinkedHashSet<ISocketConnectionBundle>();
        LinkedHashSet<ISocketConnection> socketConnections = new LinkedHashSet<ISocketConnection>();
        
        // The channel list is queried again here rather than passed in from the factory.
        Collection<IPhysicalChannel> physicalChannels = Collector.getPhysicalChannelsOfECUInstance(ecuInst, sysCfg, status);
        for(IPhysicalChannel chn : physicalChannels) {
            // Channels of other bus types are skipped completely, so they add neither names nor
            // PDUs.
            if(chn instanceof IEthernetPhysicalChannel) {
                IEthernetPhysicalChannel ethChn = (IEthernetPhysicalChannel) chn;
                
                // collect SoAdConfig
                ISoAdConfig soAdConfig = ethChn.getSoAdConfig();
                
                // collect Ethernet Network Endpoints
                for(INetworkEndpoint nep : ethChn.getNetworkEndpoints().values()){
                    // Network endpoints are collected even when the channel has no SoAd
                    // configuration.
                    neps.add(nep);
                }
                
                // Without a SoAd configuration, no bundles, connections, socket addresses, logic
                // addresses or service entities come from this channel.
                if(soAdConfig != null) {
                    // Each bundle and each of its connections is collected, whether or not it has
                    // socket addresses.
                    Map<String, ? extends ISocketConnectionBundle> connectionBundles = soAdConfig.getConnectionBundleMap();
                    for (ISocketConnectionBundle bundle : connectionBundles.values()) {
                        socketBundles.add(bundle);
                        for (ISocketConnection connection : bundle.getBundledConnections()) {
                            socketConnections.add(connection);
                            // collect Socket Address ( EndPoint ) of the single connection
                            LinkedHashSet<ISocketAddress> socketAddresses = getSocketAddressesOfConnection(connection); 
                            
                            // The set removes duplicates, so a server port shared by every
                            // connection of a bundle is named once.
                            socketAddressesToMangle.addAll(socketAddresses);
                            // logic addresses and PDUs are only collected for connections with socket addresses
                            if (!socketAddresses.isEmpty()) {
                                // These calls run only when the connection has at least one socket
                                // address; otherwise its DoIP addresses and PDUs are not
                                // collected.
                                addLogicAddressesOfSocketConnection(connection, logicAddressesToMangle);
                                // Adds to the factory's shared set, so these PDUs and their
                                // signals are named by the frame step later.
                                addPdusOfSocketConnection(connection, ecuPdus);
                            }
                            
                            // Service entities are reached only through socket addresses that have
                            // an application endpoint.
                            for (ISocketAddress addr : socketAddresses) {
                                // A socket address without an application endpoint adds nothing
                                // here.
                                IApplicationEndpoint aep = addr.getApplicationEndpoint();
                                if(aep != null) {
                                    // collect Application Endpoint related entities
                                    serviceInstances.addAll(aep.getProvidedServiceInstances().values());
                                    // Provided and consumed service instances go into one set and
                                    // so share one uniqueness set when named.
                                    serviceInstances.addAll(aep.getConsumedServiceInstances().values());
                                    // Event handlers come only from provided service instances.
                                    for(IProvidedServiceInstance psi : aep.getProvidedServiceInstances().values()) {
                                        eventHandlers.addAll(psi.getEventHandlerMap().values());
                                    }
                                    // Consumed event groups come only from consumed service
                                    // instances.
                                    for(IConsumedServiceInstance csi : aep.getConsumedServiceInstances().values()) {
                                        eventGroups.addAll(csi.getConsumedEventGroups().values());
                                    }
                                } 
                            }    
                        }
                    }
               }
            }
        }
        // Each collected kind is named as a separate group, so names are unique only within one
        // kind.
        mangleNames(serviceInstances, ret, prefix);
        mangleNames(eventHandlers, ret, prefix);
        mangleNames(eventGroups, ret, prefix);
        mangleNames(neps, ret, prefix);
        mangleNames(socketAddressesToMangle, ret, prefix);
        mangleNames(logicAddressesToMangle, ret, prefix);
        mangleNames(socketBundles, ret, prefix);
        mangleNames(socketConnections, ret, prefix);
    }
    
    /**
     * Names every `IDiagnosticConnection` in the loaded model, with no filter by ECU instance.
     */
    private static void mangleDiagnosticConnections(ISystem sysCfg, NameManglerV2 ret, String prefix) {
        // Loads the model root from the system's database, so the type search below covers the
        // whole model.
        IEntity asr = sysCfg.dbGetTresosDB().load(IAUTOSAR.class);
        
        mangleNames(DataModelAccess.getEntitiesByType(asr, IDiagnosticConnection.class), ret, prefix);
    }


    /**
     * Adds to `ecuPdus` the PDU of each PDU identifier of the connection and the PDU behind the
     * identifier's triggering, skipping nulls. The connection's N-PDU is added as well.
     */
    private static void addPdusOfSocketConnection(ISocketConnection connection, Set<IPdu> ecuPdus) {
        Set<? extends ISocketConnectionIpduIdentifier> pduIdents = connection.getPdus();
        INPdu nPdu = connection.getNPdu();
        
        // A connection without identifiers can still add its N-PDU below.
        if(pduIdents != null) {
            for (ISocketConnectionIpduIdentifier pduIdent : pduIdents) {
                IPdu pdu = pduIdent.getPdu();
                if(pdu != null) {
                    ecuPdus.add(pdu);
                }
                // PDU referenced by the PDU triggering of the identifier
                IPduTriggering pduTrg = pduIdent.getPduTriggering();
                // The identifier's direct PDU and the PDU of its triggering are both added; if
                // they are the same object, the set keeps one.
                if(pduTrg != null) {
                    IPdu pduTrgPdu = pduTrg.getIPdu();
                    if(pduTrgPdu != null) {
                        ecuPdus.add(pduTrgPdu);
                    }
                }
            }
        }
        // Added independently of the identifier set.
        if(nPdu != null){
            ecuPdus.add(nPdu);
        }
    }

    /**
     * Adds the DoIP source and target logic addresses that are present; both may be added, and
     * duplicates across connections collapse in the set.
     */
    private static void addLogicAddressesOfSocketConnection(ISocketConnection connection, LinkedHashSet<ILogicAddress> logicAddressesToMangle) {
        ILogicAddress doIpSource = connection.getDoIpSourceAddress();
        ILogicAddress doIpTarget = connection.getDoIpTargetAddress();
        if(doIpSource != null ) {
            logicAddressesToMangle.add(doIpSource);
        }
        if(doIpTarget != null) {
            logicAddressesToMangle.add(doIpTarget);
        }
    }

    /**
     * Returns the socket addresses of the connection: the server port of its owning bundle and its
     * own client port, each only if non-null. An empty result makes the caller skip logic
     * addresses and PDUs.
     */
    private static LinkedHashSet<ISocketAddress> getSocketAddressesOfConnection(ISocketConnection connection) {
        LinkedHashSet<ISocketAddress> ret = new LinkedHashSet<ISocketAddress>();
        // Reads the bundle through the connection, so every connection of one bundle reports the
        // same server port.
        ISocketAddress serverPort = connection.getSocketConnectionBundle().getServerPort();
        ISocketAddress remotePort = connection.getClientPort();
        if(serverPort != null) {
            ret.add(serverPort);
        }
        if(remotePort != null) {
            ret.add(remotePort);
        }
        return ret;
    }

    /**
     * Adds to `ecuPdus` the N-SDU of each LIN TP connection that involves this ECU instance. The
     * connections themselves are not named.
     */
    private static void addLinTpConnectionSdus(ISystem sysCfg, IEcuInstance ecuInst, OperationStatus status, Set<IPdu> ecuPdus) {
        LinkedHashSet<ILinTpConnection> linTpConnections = getLinTpConnectionsOfEcuInstance(ecuInst,sysCfg, status);
        for (ILinTpConnection conn : linTpConnections)
        {
            // A connection without an N-SDU adds nothing.
            IIPdu sdu = conn.getLinTpNSdu();
            if (sdu != null) 
            {
                ecuPdus.add(sdu);
            }
        }
    }

    /**
     * Adds all TP SDUs of the ECU's J1939 TP connections to `ecuPdus`; only the SDUs are
     * collected, not the connections.
     */
    private static void addJ1939TpConnectionSdus(ISystem sysCfg, IEcuInstance ecuInst, OperationStatus status, Set<IPdu> ecuPdus) {
        LinkedHashSet<IJ1939TpConnection> j1939TpConnections = Collector.getJ1939TpConnectionsOfEcuInstance(ecuInst, sysCfg, status);
        for (IJ1939TpConnection conn : j1939TpConnections)
        {
            // A null SDU set is skipped; members of a non-null set are added as they are.
            Set<? extends IIPdu> sdus = conn.getTpSdus();
            if (sdus != null) 
            {
                for(IIPdu sdu : sdus){
                    ecuPdus.add(sdu);
                }
                
            }
        }   
    }

    /**
     * Collects the NM clusters of the ECU's clusters, the NM nodes attached to the ECU's
     * controllers, and the NM ECUs of those nodes, then names them as three groups.
     */
    private static void mangleNmClusters(ISystem sysCfg, IEcuInstance ecuInst, OperationStatus status, NameManglerV2 ret, String prefix) {
        Collection<? extends ICommunicationCluster> clusters = Collector.getCommunicationClustersOfECUInstance(ecuInst, sysCfg, status);
        
        Set<INmCluster> nmClustersToMangle = new LinkedHashSet<INmCluster>();
        Set<INmNode> nmNodesToMangle = new LinkedHashSet<INmNode>();
        Set<INmEcu> nmEcusToMangle = new LinkedHashSet<INmEcu>();
        
        // Every NM configuration of the system is searched; a null set yields no NM names.
        Set<? extends INmConfig> nmConfigs = sysCfg.getNmConfigs();
        
        if(nmConfigs != null) {
            for (INmConfig nmConfig : nmConfigs) {
                Map<String, ? extends INmCluster> nmClusters = nmConfig.getNmClusters(); 
                if(nmClusters != null ) {
                    // iterate over the different configured NMclusters
                    for (INmCluster nmCluster : nmClusters.values()) {
                        ICommunicationCluster clstOfNmClst = nmCluster.getCommunicationCluster();
                        // Membership is decided by `contains` on the ECU's cluster collection. For
                        // a match, the ECU's controllers on that cluster are fetched with a fresh
                        // OK status, so problems there are not reported through the caller's
                        // status.
                        if(clusters.contains(clstOfNmClst)) {
                            // the NmCluster belongs to a cluster of the ECU instance:
                            // collect its NmEcus, NmNodes and the NmCluster itself
                            Collection<ICommunicationController> ctrs = 
                                    Collector.getControllersOfEcuInstanceAndCluster(
                                            ecuInst, 
                                            clstOfNmClst, 
                                            APIOperationStatus.getOkStatus());
                            
                            // now the NmNodes
                            Map<String, ? extends INmNode> nmNodes = nmCluster.getNmNodes();
                            // A node is kept only when its controller is one of those controllers.
                            if(nmNodes != null ){
                                for (INmNode nmNode : nmNodes.values()) {
                                    // we need only those NMNodes, attached to the controllers of the respective ECU.
                                    if(ctrs.contains(nmNode.getController())) {
                                        // The NM ECU is collected only through a matching node; a
                                        // node without one is still collected itself.
                                        if(nmNode.getNmIfEcu()!= null) {
                                            nmEcusToMangle.add(nmNode.getNmIfEcu());
                                        }
                                        nmNodesToMangle.add(nmNode);
                                    }
                                }
                            }
                            // The NM cluster is named even when none of its nodes belong to the
                            // ECU.
                            nmClustersToMangle.add(nmCluster);
                        }
                    }
                }
            }
        }
        
        // Each kind is a separate group, so a node may share a name with a cluster or an NM ECU.
        NameManglerV2.mangleNames(nmClustersToMangle, ret, prefix);
        NameManglerV2.mangleNames(nmNodesToMangle, ret, prefix);
        NameManglerV2.mangleNames(nmEcusToMangle, ret, prefix);
    }

    /**
     * Names the connection controls and PDU pools of the FlexRay TP connections that Collector
     * returns for the ECU, and adds each connection's direct and reversed SDUs to `ecuPdus`.
     */
    private static void mangleFrTpEntities(ISystem sysCfg, IEcuInstance ecuInst, OperationStatus status, NameManglerV2 ret, String prefix, Set<IPdu> ecuPdus) {
        // FR LLTP
        Set<IFlexrayTpConnectionControl> frTpConnCtrls = new LinkedHashSet<IFlexrayTpConnectionControl>();
        Set<IFlexrayTpPduPool> rxPduPools = new LinkedHashSet<IFlexrayTpPduPool>();
        Set<IFlexrayTpPduPool> txPduPools = new LinkedHashSet<IFlexrayTpPduPool>();
        
        // Which connections belong to the ECU is decided by Collector; this method does no
        // filtering of its own.
        LinkedHashSet<IFlexrayTpConnection> frTpConnections = Collector.getFrTpConnectionsOfEcuInstance(sysCfg, ecuInst, status);
        for(IFlexrayTpConnection frTpConnection : frTpConnections) {
            if (frTpConnection.getRxPduPool() != null) {
                rxPduPools.add(frTpConnection.getRxPduPool());
            }
            if (frTpConnection.getTxPduPool() != null) {
                txPduPools.add(frTpConnection.getTxPduPool());
            }
            if (frTpConnection.getTpConnectionControl() != null) {
                frTpConnCtrls.add(frTpConnection.getTpConnectionControl());
            }
            // Both SDU directions are collected, and null ones are skipped.
            IIPdu directTpSdu = frTpConnection.getDirectTpSdu();
            IIPdu reversedTpSdu = frTpConnection.getReversedTpSdu();
            if(directTpSdu != null){
                ecuPdus.add(directTpSdu);
            }
            if(reversedTpSdu != null){
                ecuPdus.add(reversedTpSdu);
            }
        }
        // Rx and Tx pools are separate groups. A pool used as Rx by one connection and Tx by
        // another keeps the name from the Rx group, which is named first.
        NameManglerV2.mangleNames(frTpConnCtrls, ret, prefix);
        NameManglerV2.mangleNames(rxPduPools, ret, prefix);
        NameManglerV2.mangleNames(txPduPools, ret, prefix);
    }

    /**
     * Names the CAN TP channels used by a CAN TP connection of this ECU instance, and adds the
     * SDUs of those connections to `ecuPdus`.
     */
    private static void mangleCanTpChannels(ISystem sysCfg, IEcuInstance ecuInst, OperationStatus status, NameManglerV2 ret, String prefix, Set<IPdu> ecuPdus) {
        Collection<ICanCluster> canClusters = Collector.getCanClustersOfEcuInstance(ecuInst, sysCfg, status);
        
        Set<ICanTpChannel> canTpChns = new LinkedHashSet<ICanTpChannel>();
        
        // A null set of TP configurations gives no channels and no SDUs.
        Set<? extends ITpConfig> tpConfigs = sysCfg.getTpConfigs();
        /* only CanTpChannels used by a CanTpConnection of this ECU instance are mangled,
         * so the channels are determined via the TpConfigs and their connections.
         */
        if(tpConfigs != null ) {
        // iterate over the TpConfigs to check if there are configs of connections to an ECU Instance.
            for (ITpConfig tpConfig : tpConfigs) {
                // the config targets a cluster to which the ECU is connected and the protocol is Can
                if(canClusters.contains(tpConfig.getCommunicationCluster()) && tpConfig instanceof ICanTpConfig) {
                    // The cast is guarded by the `instanceof` test above, and configurations on
                    // clusters the ECU is not attached to were already skipped.
                    ICanTpConfig canTpConfig = (ICanTpConfig)tpConfig;
                    // The node set is built per configuration, so a node from another
                    // configuration never makes a connection count as the ECU's.
                    LinkedHashSet<ICanTpNode> canTpNodesOfEcuAndConfig = getCanTpNodesOfTpConfigAndEcuInstance(ecuInst, canTpConfig, status);
                    Set<? extends ICanTpConnection> canTpConnections = canTpConfig.getTpConnections();
                    if(canTpConnections != null) {
                        for(ICanTpConnection canTpConnection : canTpConnections) {
                            ICanTpNode transmitter = canTpConnection.getTransmitter();  
                            Set<? extends ICanTpNode> receivers = canTpConnection.getReceivers();
                            boolean isConnectionOfEcu = false;
                            // check, if the transmitter or a receiver is a CanTpNode of the ECU instance  
                            if (canTpNodesOfEcuAndConfig.contains(transmitter)){
                                isConnectionOfEcu = true;
                            } else if (receivers != null) {
                                for(ICanTpNode receiver : receivers) {
                                    if(canTpNodesOfEcuAndConfig.contains(receiver)) {
                                        isConnectionOfEcu = true;
                                        break;
                                    }
                                }
                            }
                            // Only the ECU's connections contribute their SDU, with null SDUs
                            // skipped.
                            if (isConnectionOfEcu){
                                IIPdu sdu = canTpConnection.getTpSdu();
                                if(sdu != null ) {
                                    ecuPdus.add(sdu);
                                }   
                            }
                            // Several connections can share a channel; the set names it once.
                            if(isConnectionOfEcu && canTpConnection.getCanTpChannel() != null) {
                                // the channel is used by a connection of this ECU instance
                                canTpChns.add(canTpConnection.getCanTpChannel());
                            }
                        }
                    }
                }
            }
        }
        // All matching channels form one group, so their names are unique among each other.
        NameManglerV2.mangleNames(canTpChns, ret, prefix);
    }

    /**
     * Returns the TP nodes of the configuration whose connector is one of the ECU's communication
     * connectors.
     */
    private static LinkedHashSet<ICanTpNode> getCanTpNodesOfTpConfigAndEcuInstance(IEcuInstance ecu, ICanTpConfig tpConfig, OperationStatus status) {
        LinkedHashSet<ICanTpNode> canTpNodes = new LinkedHashSet<ICanTpNode>();
        // Queried once per configuration and used only for `contains`.
        Collection<? extends ICommunicationConnector> connsOfEcu = Collector.getCommunicationConnectorsOfECUInstance(ecu,status);
        Map<String, ? extends ICanTpNode> allCanTpNodes = tpConfig.getTpNodes();
        if(allCanTpNodes != null) {
            for (ICanTpNode canTpNode : allCanTpNodes.values()) {
                // A node whose connector is null or belongs to another ECU is left out.
                if(connsOfEcu.contains(canTpNode.getConnector())) {
                    canTpNodes.add(canTpNode);
                }
            }
        }
        return canTpNodes;
        
    }

    /**
     * Names the ECU's communication controllers and its LIN slaves as one group, so a controller
     * and a LIN slave never get the same name.
     */
    private static void mangleCtrNames(ISystem sysCfg, 
                                        IEcuInstance ecuInst, 
                                        OperationStatus status, 
                                        NameManglerV2 ret, 
                                        String prefix) {
        // The controllers come first, so on a name clash a controller keeps the plain name and a
        // LIN slave gets the suffix.
        LinkedList<IIdentifiable> ccList = new LinkedList<IIdentifiable>(ecuInst.getCommControllers().values());
        
        // add the LIN slaves of the ECU instance
        Set<ILinSlave> linSlaves = Collector.getLinSlavesOfEcuInstance(sysCfg, ecuInst, status);
        for (ILinSlave linSlave : linSlaves) {
            // A LIN slave that is already in the list as a controller is not added again, so it is
            // not given a second, suffixed name.
            if (!ccList.contains(linSlave)) {
                ccList.add(linSlave);
            }
            
        }
        
        // The list keeps insertion order, which sets the order of collision suffixes.
        NameManglerV2.mangleNames(ccList, ret, prefix);
    }
     
        
    /**
     * Completes `ecuPdus` with the PDUs of the PDU triggerings and of the frames, including
     * multiplexed parts. It then collects signal mappings and signals from every PDU in the set
     * and names frames, PDUs, mappings and each kind of signal as separate groups. PDUs added by
     * earlier factory steps take part as well, so their signals are named here too.
     */
    private static void mangleFramePduAndSignalNames(Collection<? extends IFrameTriggering> ecuFTs, 
                                                     Collection<? extends IPduTriggering> ecuPduTs, 
                                                     ISystem sysCfg, 
                                                     NameManglerV2 nameMangler, 
                                                     String prefix, 
                                                     OperationStatus status, 
                                                     Set<IPdu> ecuPdus) {
        
        
        // Frames, mappings and signals are kept in insertion-ordered sets, so duplicates reached
        // through several PDUs are named once and in the order first seen.
        Set<IFrame> ecuFrames = new LinkedHashSet<IFrame>();
        
        Set<IISignalToIPduMapping> ecuISignalToIPduMappings = new LinkedHashSet<IISignalToIPduMapping>();
        Set<IISignal> ecuISignals = new LinkedHashSet<IISignal>();
        Set<IISignalGroup> ecuISignalsGroups = new LinkedHashSet<IISignalGroup>();
        Set<ISystemSignal> ecuSystemSignals = new LinkedHashSet<ISystemSignal>();
        Set<ISystemSignalGroup> ecuSystemSignalGroups = new LinkedHashSet<ISystemSignalGroup>();
        
        // A triggering without a PDU adds nothing.
        for (IPduTriggering ecuPduT : ecuPduTs) {
    
            IPdu abstrIPdu = ecuPduT.getIPdu();
            if (abstrIPdu != null) {
                ecuPdus.add(abstrIPdu);
            }
        }
        
        // Frames come only through the frame triggerings, and their PDUs only through the frames.
        for (IFrameTriggering ecuFT : ecuFTs) {
            
            // Each triggering's frame is expanded into Collector's list of substituted frames, and
            // null entries are skipped below.
            for (IFrame ecuFrame : Collector.getSubstitutedFramesOfFrame(ecuFT.getFrame(), status)) {
                
                if (ecuFrame != null) {
                    ecuFrames.add(ecuFrame);
                    
                    // Every PDU in a frame is collected, whatever its type; only multiplexed ones
                    // get extra handling.
                    for (IPdu frmPdu : Collector.getPdusOfFrame(ecuFrame, status)) {
                        ecuPdus.add(frmPdu);
                        // The static and dynamic part PDUs of a multiplexed PDU are added as PDUs
                        // too, so their signals are collected in the next loop.
                        if (frmPdu instanceof IMultiplexedIPdu) {
                            // mangle multiplexed PDU static and dynamic PDU parts
                            IMultiplexedIPdu muxedPdu = (IMultiplexedIPdu)frmPdu;
                            // static part PDUs
                            IStaticPart sp = muxedPdu.getStaticPart();
                            if (sp != null) {
                                IISignalIPdu staticMuxedSignalPdu = sp.getIPdu();
                                if (staticMuxedSignalPdu!=null) {
                                    ecuPdus.add(staticMuxedSignalPdu);
                                }
                            }
                            // dynamic part PDUs
                            IDynamicPart dp = muxedPdu.getDynamicPart();
                            if (dp != null) {
                                for (IDynamicPartAlternative dpa : dp.getDynamicPartAlternatives()) {
                                    IISignalIPdu dynamicMuxedPdu = dpa.getIPdu();
                                    if (dynamicMuxedPdu != null) {
                                        ecuPdus.add(dynamicMuxedPdu);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Runs over the completed set, which includes TP SDUs, socket connection PDUs and
        // multiplexed parts. Only signal PDUs and NM PDUs have signal mappings; other PDU types
        // add nothing.
        for(IPdu pdu : ecuPdus){
            Collection <? extends IISignalToIPduMapping> sigToPduMappings = null ;
            // Signal PDUs and NM PDUs use differently named accessors for their mapping maps.
            if(pdu instanceof IISignalIPdu){
                sigToPduMappings = ((IISignalIPdu) pdu).getISignalToPduMappings().values();
            }else if(pdu instanceof INmPdu){
                sigToPduMappings = ((INmPdu) pdu).getISignalToIPduMappings().values();
            }
            
            if(sigToPduMappings != null){
                for (IISignalToIPduMapping sigToPduMapping : sigToPduMappings) {
                    ecuISignalToIPduMappings.add(sigToPduMapping);
                    IISignal iSignal = sigToPduMapping.getISignal();
                    IISignalGroup sigGrp = sigToPduMapping.getISignalGroup();
                    if (iSignal != null) {
                        ecuISignals.add(iSignal);
                        ISystemSignal sysSig = iSignal.getSystemSignal();
                        if (sysSig != null) {
                            ecuSystemSignals.add(sysSig);
                        }
                    }
                    if (sigGrp != null) {
                        ecuISignalsGroups.add(sigGrp);
                        ISystemSignalGroup sysSigGrp = sigGrp.getSystemSignalGroup();
                        if (sysSigGrp != null) {
                            ecuSystemSignalGroups.add(sysSigGrp);
                        }
                    }
                }
            }
        }
        
        // Frames are named before PDUs, but each group has its own set, so a frame and a PDU can
        // end up with the same name.
        mangleNames(ecuFrames, nameMangler, prefix);
        mangleNames(ecuPdus, nameMangler, prefix);

        mangleNames(ecuISignalToIPduMappings, nameMangler, prefix);

        
        mangleNames(ecuISignals, nameMangler, prefix);
        mangleNames(ecuISignalsGroups, nameMangler, prefix);
        mangleNames(ecuSystemSignals, nameMangler, prefix);
        mangleNames(ecuSystemSignalGroups, nameMangler, prefix);
        
    }
        
    /**
     * Names the PDU groups that Collector returns for the ECU instance as one group.
     */
    private static void mangleIPduGroupNames(IEcuInstance ecuInst, 
                                             NameManglerV2 nameMangler, 
                                             String prefix, 
                                             OperationStatus status) {
        
        
        LinkedHashSet<IISignalIPduGroup> pduGrps = new LinkedHashSet<IISignalIPduGroup>();
        // Copying into an insertion-ordered set drops duplicate groups, so each is offered for
        // naming once.
        pduGrps.addAll( Collector.getPduGroupsOfEcuInstance(ecuInst) );
        
        mangleNames(pduGrps, nameMangler, prefix);
        
    }

    /**
     * Returns the LIN TP connections in which this ECU instance is the transmitter or a receiver,
     * judged per LIN TP configuration by its nodes on the ECU's connectors.
     */
    private static LinkedHashSet<ILinTpConnection> getLinTpConnectionsOfEcuInstance(IEcuInstance ecuInst, ISystem sysCfg, OperationStatus status) {
        LinkedHashSet<ILinTpConnection> ret = new LinkedHashSet<ILinTpConnection>();
        
        Set<? extends ITpConfig> tpConfigs = sysCfg.getTpConfigs();
        if(tpConfigs != null ) {
            for (ITpConfig tpConfig : tpConfigs) {
                // Configurations for other protocols are skipped, and so is the whole search when
                // the system has no TP configurations.
                if(tpConfig instanceof ILinTpConfig) {
                    ILinTpConfig linTpConfig = (ILinTpConfig)tpConfig;
                    // The node set is built per configuration, as in the CAN TP step.
                    LinkedHashSet<ILinTpNode> linTpNodesOfEcuAndConfig = getLinTpNodesOfTpConfigAndEcuInstance(ecuInst, linTpConfig, status);
                    Set<? extends ILinTpConnection> linTpConnections = linTpConfig.getTpConnections();
                    if(linTpConnections != null) {
                        for(ILinTpConnection linTpConnection : linTpConnections) {
                            ILinTpNode transmitter = linTpConnection.getTransmitter();  
                            Set<? extends ILinTpNode> receivers = linTpConnection.getReceivers();
                            boolean isConnectionOfEcu = false;
                            // check, if the transmitter or a receiver is a LinTpNode of the ECU instance  
                            if (linTpNodesOfEcuAndConfig.contains(transmitter)){
                                isConnectionOfEcu = true;
                            } else if (receivers != null) {
                                for(ILinTpNode receiver : receivers) {
                                    if(linTpNodesOfEcuAndConfig.contains(receiver)) {
                                        isConnectionOfEcu = true;
                                        break;
                                    }
                                }
                            }
                            // A connection is added once, even when several of its nodes belong to
                            // the ECU, because the loop stops at the first match.
                            if (isConnectionOfEcu){
                                ret.add(linTpConnection);
                            }
                        }
                    }
                }
            }
        }
        
        return ret;
    }

    /**
     * Returns the LIN TP nodes of the configuration whose connector is one of the ECU's
     * communication connectors.
     */
    private static LinkedHashSet<ILinTpNode> getLinTpNodesOfTpConfigAndEcuInstance(IEcuInstance ecu, ILinTpConfig tpConfig, OperationStatus status) {
        LinkedHashSet<ILinTpNode> linTpNodes = new LinkedHashSet<ILinTpNode>();
        Collection<? extends ICommunicationConnector> connsOfEcu = Collector.getCommunicationConnectorsOfECUInstance(ecu,status);
        Map<String, ? extends ILinTpNode> allLinTpNodes = tpConfig.getTpNodes();
        if(allLinTpNodes != null) {
            for (ILinTpNode linTpNode : allLinTpNodes.values()) {
                if(connsOfEcu.contains(linTpNode.getConnector())) {
                    linTpNodes.add(linTpNode);
                }
            }
        }
        return linTpNodes;
    }

    /**
     * Read by the static `mangleNames` group method to bound each generated name; the value comes
     * from the constructor.
     */
    @Override
    public int getMaxNameLength(){
        
        return m_maxNameLength;
    }
    
}
