package lorlara.tresos.comimporter.api.internal.parser.v1;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.collector.asr30.Collector;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinSlave;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IAbstractSignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IDynamicPart;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduGroup;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IMultiplexedIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISignalIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IStaticPart;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class can be used to generate unique, valid short names for the communication elements of an ECU instance
 * (controllers, channels, frames, PDUs, signals ...).
 */
public class NameManglerV1 implements INameMangler {
	
	/** The extended maximum short name length. */
	private static final int MAX_NAME_LENGTH_EXT = 110;
	
	/** The standard maximum short name length. */
	public static final int MAX_NAME_LENGTH_STD = 30; 
	
	/** The maximum index used for unique short name generation. */
    private static final int MAX_INDEX = 9999;
    
	/**
	 * Manages the mangled names of identifiables (frames, PDUs, signals ...),
	 * grouped by the class of the identifiable. 
	 */
	private class MangledNames {
		
		/** The name returned if no mangled name exists for the identifiable´s class. */
		private static final String UNKNOWN_MANGLED_NAME = "<MangledNameNotAvailable>";

		/**
	     * Holds a mangled name by each identifiable object (normally, a single class of identifiables)
	     */
		private class MangledNamesOfClass {
			
			/** Mapping from identifiable to it´s mangled name. */
			private Map<IIdentifiable, String> m_MangledNamesOfClass = new LinkedHashMap<IIdentifiable, String>();

			/**
			 * Returns the mangled name of the specified identifiable (if available).
			 * @param id identifiable
			 * @return mangled name if available otherwise {@code null}
			 */
			public String getMangledName(Object id) {
				if ( m_MangledNamesOfClass.containsKey(id) ) {
					return m_MangledNamesOfClass.get(id);
				}
				return null;
			}
			
			/**
			 * Associates the give mangled name to the identifiable, unless it already has one.
			 * @param id identififiable
			 * @param mangledName mangled name
			 */
			public void addMangledName(IIdentifiable id, String mangledName) {
				// The first mangled name of an identifiable is kept, and later names for the same
				// object are ignored.
				if ( !m_MangledNamesOfClass.containsKey(id) ) {
					m_MangledNamesOfClass.put(id, mangledName);
				}
			}
			
		}
		
		/** mapping from identifiable class to mangled names */
		private Map<Class<? extends IIdentifiable>, MangledNamesOfClass> m_mangledNameMap = new LinkedHashMap<Class<? extends IIdentifiable>, MangledNamesOfClass>();
		
		/**
		 * Returns the mangled name of the specified identifiable.
		 * Note that the mangled name is only returned if the identifiable´s class has already been used for 
		 * mangled name generation by {@code NameManglerV1.mangleNames}.   
		 * @param id identifiable
		 * @return mangled name if available, {@code null} if the class is known but the identifiable is not,
		 *         otherwise {@link #UNKNOWN_MANGLED_NAME}
		 */
		public String getMangledName(Object id) {
			// Lookups use the runtime class of the object, not an interface type. A null id fails
			// here with a NullPointerException.
			if ( m_mangledNameMap.containsKey(id.getClass()) ) {
				MangledNamesOfClass mnoc = m_mangledNameMap.get(id.getClass());
				return mnoc.getMangledName(id);
			}
			// This is returned only when no object of this runtime class has been mangled yet. A
			// known class with an unknown object yields null instead.
			return UNKNOWN_MANGLED_NAME;
		}
		
		/**
		 * Associates the give mangled name to the identifiable.
		 * @param id identififiable
		 * @param mangledName mangled name
		 */
		public void addMangledName(IIdentifiable id, String mangledName) {
			MangledNamesOfClass mnoc;
			// The map is keyed by runtime class, matching the lookup in getMangledName.
			if ( m_mangledNameMap.containsKey(id.getClass()) ) {
				mnoc = m_mangledNameMap.get(id.getClass());
			} else {
				mnoc = new MangledNamesOfClass();
				m_mangledNameMap.put(id.getClass(), mnoc);
			}
			mnoc.addMangledName(id, mangledName);
		}
		
	};
	
	/** Instance of mangled names. */
	private MangledNames m_mangledNames = null;
	
	/** the maximum supported name lenght */
	private int m_maxNameLength;
	
	/**
	 * Creates an instance.
	 */
	protected NameManglerV1(int maxNameLength) {
		m_mangledNames = new MangledNames();
		m_maxNameLength = maxNameLength;
	}
		
	/**
     * Returns the mangled names.
     * @return mangled names
     */
    private MangledNames getMangledNames() {
    	return m_mangledNames;
    }
    
    /**
     * Returns the mangled name for the given identifiable object.
     * Note that the mangled name is only returned if the identifiable´s class has already been used for 
	 * mangled name generation before by {@code NameManglerV1.mangleNames}. 
     * @param id identifiable object
     * @return mangled name for the identifiable object (or {@link MangledNames#UNKNOWN_MANGLED_NAME} if no mangled name has been generated).
     */
	@Override
    public String getMangledName(Object id) {
    	return m_mangledNames.getMangledName(id);
    }

	/**
	 * Mangles the names in the given collection and adds them to the mangled names stored
	 * in the provided name mangler.
	 * @param identsToMangle collection of identifiables which names need to be mangled 
	 * @param nameMangler name mangler to which the new mangled names need to be added (must be not {@code null}!)
	 * @param prefix the prefix to be used for name mangling
	 */
	protected static void mangleNames(Collection<? extends IIdentifiable> identsToMangle, NameManglerV1 nameMangler, String prefix) {
		// The set of used names is created anew for each call, so names are unique only within one
		// collection. A frame and a PDU, for example, can end up with the same mangled name
		// because they are mangled in separate calls.
		HashSet<String> set = new HashSet<String>(identsToMangle.size());
		MangledNames mangledNames = nameMangler.getMangledNames();
		int maxNameLength = nameMangler.getMaxNameLength();
		String mangledName;
		
		// Names are handed out in iteration order, so the same input order always yields the same
		// names. If a collection holds the same object twice, it still reserves a second name in
		// the set, but only the first name is stored.
		for (IIdentifiable id : identsToMangle) {
			mangledName = generateMangledName(id, set, prefix, maxNameLength);
			mangledNames.addMangledName(id, mangledName);
		}
	}

	/**
	 * Mangles the name of the given identifiable so that it matches the AUTOSAR naming constraints (is unique in the
	 * given set).
	 * 
	 * @param id identifiable which name needs to be mangled
	 * @param set set of already used (mangled) names
	 * @param prefix the prefix to be used for name mangling
	 * @param maxNameLength the maximum length of the mangled names
	 * @return the mangled name of the identifiable
	 * @throws APIException if a unique name could not be generated
	 */
	private static String generateMangledName(IIdentifiable id, Set<String> set, String prefix, int maxNameLength) throws APIException {
		int nIndex = 0;
		String mangledName = prefix + id.getShortName();

		// first check that the name only contains characters that are valid in
		// AUTOSAR short names
		if (!isValidShortName(mangledName)) {
			// create short name that is valid

			StringCharacterIterator it = new StringCharacterIterator(mangledName);
			// Each invalid character is replaced one for one, so the length is unchanged and is
			// handled by the shortening step below.
			mangledName = "";

			// make sure short name starts with a valid first character
			for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
				// Only the first character has its own rule; an invalid first character becomes
				// "A" and any later invalid character becomes "_".
				if (it.getIndex() == 0) {
					if (!NodeUtils.isFirstCharOfNodeNameValidForIdentifiable(ch)) {
						// replace invalid character
						mangledName += "A";
					} else
						mangledName += ch;
				} else {
					if (!NodeUtils.isSubsequentCharOfNodeNameValidForIdentifiable(ch)) {
						// replace invalid character
						mangledName += "_";
					} else
						mangledName += ch;
				}
			}
		}

		// then shorten the name if too long
		if (mangledName.length() > maxNameLength) {
			// Over-long names are cut to maxNameLength - 2 and given "_1", so the result is
			// exactly maxNameLength long. With a limit of 30, a 35-character name becomes its
			// first 28 characters plus "_1". The prefix counts toward the limit.
			mangledName = mangledName.substring(0, maxNameLength - 2) + "_1";
		}

		// then add an index to the name to resolve name conflicts
		int nIdxPos;
		// A name already in the set gets a numeric suffix "_n". If the part after the last
		// underscore is a number, it is incremented; otherwise "_1" is appended. For example,
		// "Frame" becomes "Frame_1" and then "Frame_2". The loop gives up once nIndex reaches
		// MAX_INDEX.
		while (set.contains(mangledName) && (MAX_INDEX > nIndex)) {
			nIdxPos = mangledName.lastIndexOf("_");
			boolean bValidIdxFound = true;
			String strIndex = mangledName.substring(nIdxPos + 1, mangledName.length());
			try {
				// A suffix that is not a valid int, such as letters or digits beyond the int
				// range, counts as no index. In that case nIndex keeps its value from the previous
				// round before it is incremented.
				nIndex = Integer.parseInt(strIndex);
			} catch (NumberFormatException e) {
				bValidIdxFound = false;
			}
			nIndex++;
			String nIndexStr = Integer.toString(nIndex);

			if (bValidIdxFound) {
				// When the incremented number would not fit, the name is cut so that "_" plus the
				// number ends exactly at maxNameLength. With a limit of 30 and a 30-character name
				// ending in "_9", the first 27 characters are kept and "_10" is added, giving 30
				// characters.
				if ((nIdxPos + nIndexStr.length()) >= maxNameLength) {
					nIdxPos = mangledName.length() - nIndexStr.length() - 1; // -1
																				// because
																				// of
																				// _
				}
			} else {
				// Without a numeric suffix, "_n" is appended if it fits. Otherwise the name is cut
				// to leave room for it, so the result never exceeds maxNameLength.
				if ((mangledName.length() + nIndexStr.length() + 1) <= maxNameLength) { // +1
																						// because
																						// of
																						// _
					nIdxPos = mangledName.length();
				} else {
					nIdxPos = maxNameLength - nIndexStr.length() - 1; // -1
																		// because
																		// of
																		// _
				}
			}

			// The old suffix is dropped and replaced by the new one. With a non-numeric suffix,
			// the whole name is kept or shortened instead.
			mangledName = mangledName.substring(0, nIdxPos) + "_" + nIndexStr;
		}

		// the index limit has been reached before a unique name was found
		if (set.contains(mangledName)) {
			throw new APIException("Could not generate mangled name for \"" + id.getShortName() + "\"");
		} else {
			// mangled name should be ok!
			set.add(mangledName);
		}
		return mangledName;
	}

	/**
	 * Checks the short name to only contain characters that are allowed in AUTOSAR
	 * 
	 * @param name the short name to check
	 * @return {@code true} if the name is valid
	 */
	private static boolean isValidShortName(String name) {
		// The length limit of 255 used here lets this check cover characters only. The configured
		// maximum length is enforced separately in generateMangledName.
		return NodeUtils.checkNodeName(name, true, 255);
	}
	
    /**
     * Creates an instance of {@link INameMangler} for the given <code>IECUInstance</code>.
     * @param sysCfg                        system configuration instance
     * @param ecuInst                       the ECU Instance
     * @param prefix                        a prefix for name mangling
     * @param useMaxShortNameLength32       specifies the maximal ShortName length: {@code true} if length is limited to 30, {@code false} if allows longer names (up to 110)   
     * @param status                        status
     * @return created {@link INameMangler} instance, or {@code null} if no ECU instance is given
     */        
    public static INameMangler mangleNames(ISystem sysCfg, IEcuInstance ecuInst, String prefix, boolean useMaxShortNameLength32, OperationStatus status) {
    	// Without an ECU instance no mangler is created and null is returned.
    	NameManglerV1 ret = null;
        
        if (ecuInst != null) {
        	// A true flag selects the limit of 30, and false selects 110.
        	ret = new NameManglerV1( useMaxShortNameLength32 ? MAX_NAME_LENGTH_STD : MAX_NAME_LENGTH_EXT );
            Vector<IIdentifiable> ecuInstIdent = new Vector<IIdentifiable>(1);
            ecuInstIdent.add(ecuInst);
            // The ECU instance is mangled alone, so its name never collides with the names of its
            // own elements.
            mangleNames(ecuInstIdent, ret, prefix);

            // LIN slaves are added only if they are not already among the controllers. This keeps
            // each slave from taking two names in the controller set.
            LinkedList<IIdentifiable> ccList = new LinkedList<IIdentifiable>(ecuInst.getCommControllers().values());
            List<ILinSlave> linSlaves = Collector.getLinSlavesOfEcuInstance(sysCfg, ecuInst, status);
            for (ILinSlave linSlave : linSlaves) {
                if(!ccList.contains(linSlave)) {
                    ccList.add(linSlave);                    
                } 
            }
            mangleNames(ccList, ret, prefix);

            mangleNames(ecuInst.getConnectors().values(), ret, prefix);
            mangleNames(Collector.getCommConnectorPortsOfECUInstance(ecuInst, status), ret, prefix);
            
            mangleNames(Collector.getCommunicationClustersOfECUInstance(ecuInst, sysCfg, status), ret, prefix);
                    
            Collection<IPhysicalChannel> physChns = Collector.getPhysicalChannelsOfECUInstance(ecuInst, status);
            mangleNames(physChns, ret, prefix);
            
            Collection<Pair<IFrameTriggering, CommunicationDirectionType>> ecuFTDirs = Collector.getFrameTriggeringsOfECUInstance(ecuInst, status);
            Vector<IFrameTriggering> ecuFTs = new Vector<IFrameTriggering>(ecuFTDirs.size());
            for (Pair<IFrameTriggering, CommunicationDirectionType> ecuFTDir : ecuFTDirs) {
            	ecuFTs.add(ecuFTDir.getFirst());
            }
            // Slave-to-slave frame triggerings of each channel join the ECU's frame triggerings,
            // so both get unique names within one set. The same extended list is passed on for
            // frame, PDU and signal collection.
            for (IPhysicalChannel chn : physChns) {
                Collection<ILinFrameTriggering> slave2SlavefrmTrgs = Collector.getSlaveToSlaveFrameTriggeringsOfChannel(chn, sysCfg, status);
                ecuFTs.addAll(slave2SlavefrmTrgs);
            }
            mangleNames(ecuFTs, ret, prefix);
            
            Collection<? extends IIPduTriggering> ecuPduTs = Collector.getIPduTriggeringsOfECUInstance(ecuInst, status);
            mangleNames(ecuPduTs, ret, prefix);

            // This must run after ecuFTs is complete, because the frames and PDUs are gathered
            // from those triggerings.
            mangleFramePduAndSignalNames(ecuFTs, ecuPduTs, sysCfg, ret, prefix, status);

            mangleIPduGroupNames(ecuInst, ret, prefix, status);

            mangleNames(Collector.getLinScheduleTablesOfECUInstance(sysCfg, ecuInst, status), ret, prefix);
            
        }
		return ret;
    }
    
    /**
     * Generates the unique short names of the Frames, PDUs, signal to PDU mappings, ISignals, system signals and
     * system signal groups contained in the ECU instance.
     * @param ecuFTs        frame triggerings belonging to the ECU instance
     * @param ecuPduTs      PDU triggerings belonging to the ECU instance
     * @param sysCfg        system configuration instance
     * @param nameMangler   name mangler to which the mangled names are added (must be not {@code null})
     * @param prefix        prefix for name mangling
     * @param status        status
     */
    private static void mangleFramePduAndSignalNames(Collection< ? extends IFrameTriggering> ecuFTs, Collection< ? extends IIPduTriggering> ecuPduTs, 
            ISystem sysCfg, NameManglerV1 nameMangler, String prefix, OperationStatus status) {
        
        // all the frames, pdus, signal-to-pdu-mappings and signals existing on the given ECU (declared, as returned by the collector of the parser)
        // note that the entire collection of elements existing in the system might be larger, since system includes elements routed through the ECU.
        // the below HashSet helps avoiding adding duplicate elements coming from the Collector 
        Set<IFrame> ecuFrames = new LinkedHashSet <IFrame>();
        // Linked hash sets drop duplicates reached through several triggerings or frames while
        // keeping a stable order for naming.
        Set<IPdu> ecuPdus = new LinkedHashSet<IPdu>();
        Set<IISignalToIPduMapping> ecuISignalToIPduMappings = new LinkedHashSet<IISignalToIPduMapping>();
        Set<IISignal> ecuISignals = new LinkedHashSet<IISignal>();
        Set<ISystemSignal> ecuSystemSignals = new LinkedHashSet<ISystemSignal>();
        Set<ISystemSignalGroup> ecuSystemSignalGroups = new LinkedHashSet<ISystemSignalGroup>();
        
        // add the PDUs of the ECU's PDU triggerings
        for (IIPduTriggering ecuPduT : ecuPduTs) {
            IIPdu iPdu = ecuPduT.getIPdu();
            if(iPdu != null) {
                ecuPdus.add(iPdu);                
            }            
        }
        
        for (IFrameTriggering ecuFT : ecuFTs) {
            // Substituted frames of each triggered frame are included. Null entries are skipped.
            for (IFrame ecuFrame : Collector.getSubstitutedFramesOfFrame(ecuFT.getFrame(), status)) {
                if(ecuFrame != null) {
                    ecuFrames.add(ecuFrame); // collect frames existing on the ECU
                    for (IPdu frmPdu : Collector.getPdusOfFrame(ecuFrame, status)) {
                        ecuPdus.add(frmPdu); // collect the frame's PDUs
                        // This set is rebuilt for each PDU, so signals are collected only from
                        // that PDU and the signal PDUs it contains.
                        Set<ISignalIPdu> ecuSignalPdus = new LinkedHashSet<ISignalIPdu>();
                        // non multiplexed PDU (normally a SIgnalIPdu) 
                        if( frmPdu instanceof ISignalIPdu ) {
                            ecuSignalPdus.add((ISignalIPdu)frmPdu);
                        }
                        // add contained SignalIPdus to handle them like actually all Signal container have been handled 
                        if( frmPdu instanceof IMultiplexedIPdu ) {
                            IMultiplexedIPdu muxedPdu = (IMultiplexedIPdu)frmPdu;
                            for (IStaticPart sp : muxedPdu.getStaticParts()) { 
                                ISignalIPdu staticMuxedSignalPdu = sp.getIPdu(); 
                                if(staticMuxedSignalPdu != null) {
                                    ecuPdus.add(staticMuxedSignalPdu);                                    
                                    ecuSignalPdus.add(staticMuxedSignalPdu);
                                }
                            }
                            for (IDynamicPart dp : muxedPdu.getDynamicParts()) { 
                                ISignalIPdu dynamicMuxedPdu = dp.getIPdu();
                                if(dynamicMuxedPdu != null) {
                                    ecuPdus.add(dynamicMuxedPdu);
                                    ecuSignalPdus.add(dynamicMuxedPdu);                                                                        
                                }
                            }
                        }
                        // collect signals to pdu mappings, signals and system signals or system signal groups                        
                        for (ISignalIPdu sigPdu : ecuSignalPdus) { 
                            for(IISignalToIPduMapping frmSigToPduMap : sigPdu.getSignalToPduMappings().values()) {
                                ecuISignalToIPduMappings.add(frmSigToPduMap);
                                IISignal iSignal = frmSigToPduMap.getSignal();
                                if(iSignal != null) {
                                    ecuISignals.add(iSignal);
                                    IAbstractSignal absSig = iSignal.getSystemSignal();
                                    if(absSig != null) {
                                        // An abstract signal that is neither a system signal nor a
                                        // system signal group is ignored.
                                        if(absSig instanceof ISystemSignal) {
                                            ecuSystemSignals.add((ISystemSignal)absSig);                                            
                                        } else if (absSig instanceof ISystemSignalGroup) {
                                            ecuSystemSignalGroups.add((ISystemSignalGroup)absSig);
                                        }
                                    }
                                }                                
                            }                        
                        }
                    }
                }
            }
        }
        
        // generate the short names for all collected element containers
        mangleNames(ecuFrames, nameMangler, prefix);
        // Each element kind gets its own name set, so, for example, an ISignal and its system
        // signal may receive the same mangled name.
        mangleNames(ecuPdus, nameMangler, prefix);
        mangleNames(ecuISignalToIPduMappings, nameMangler, prefix);
        mangleNames(ecuISignals, nameMangler, prefix);        
        mangleNames(ecuSystemSignals, nameMangler, prefix);
        mangleNames(ecuSystemSignalGroups, nameMangler, prefix);        
    }
    
    /**
     * Generates the unique short names of the IPduGroups contained in the ECU instance.
     * @param ecuInst       the ECU Instance belonging to the system configuration
     * @param nameMangler   name mangler to which the mangled names are added (must be not {@code null})
     * @param prefix        prefix for name mangling
     * @param status        status
     */
    private static void mangleIPduGroupNames(IEcuInstance ecuInst, NameManglerV1 nameMangler, String prefix, OperationStatus status) {
        
        // all the PDU groups existing on the given ECU (declared, as returned by the collector)
        // note that the entire collection of elements existing in the system might be larger, since system includes elements routed through the ECU.
        Set<IIPduGroup> pduGrps = new LinkedHashSet<IIPduGroup>(Collector.getPduGroupsOfEcuInstance(ecuInst)); 
        
        // generate the short names for all collected element containers
        mangleNames(pduGrps, nameMangler, prefix);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.comimporter.api.INameMangler#getMaxNameLength()
     */
	@Override
	public int getMaxNameLength() {
		return m_maxNameLength;
	}
    
}
