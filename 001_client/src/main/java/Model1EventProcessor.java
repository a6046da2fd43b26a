/*
 * Drives two state machines, AClient and AServer, on the UniMod runtime. Each event arrives in
 * process with a path naming one machine, and that machine's nested processor does three things in
 * order: it looks for a transition, applies the automatic step out of Top, and then starts nested
 * machines for the state it ends in. Model1ModelStructure tells the runtime that AClient is the
 * root, that each machine starts in Top and ends in s2, and gives each machine its own config
 * manager. AClient's actions run on the FormPainter and ServerQuery objects registered as o1 and
 * o2. In three of its states AClient hands the same event to an AServer machine, whose actions run
 * on the ServerReply object registered as o3. setControlledObjectsMap must run before the first
 * event, because it is the only place those objects are fetched.
 */
import callserver.ServerReply;

import client.FormPainter;
import client.ServerQuery;

import com.evelopers.common.exception.SystemException;
import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.AbstractEventProcessor;
import com.evelopers.unimod.runtime.ControlledObjectsMap;
import com.evelopers.unimod.runtime.EventProcessorException;
import com.evelopers.unimod.runtime.ModelStructure;
import com.evelopers.unimod.runtime.StateMachineConfig;
import com.evelopers.unimod.runtime.StateMachineConfigManager;
import com.evelopers.unimod.runtime.StateMachinePath;
import com.evelopers.unimod.runtime.config.DistinguishConfigManager;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class Model1EventProcessor extends AbstractEventProcessor {

	/**
	 * Built once, during field initialisation. Its isFinal reaches into _AClient and _AServer,
	 * which exist by the time the runtime can query it, since the constructor body runs right
	 * after field initialisers.
	 */
	private ModelStructure modelStructure = new Model1ModelStructure();

	/**
	 * Machine ids used by decodeStateMachine and the switches on its result. Any name other than
	 * AClient or AServer decodes to -1, which no case matches, so it lands in the default branches
	 * that throw.
	 */
	private static final int AClient = 1;

	private static final int AServer = 2;

	/**
	 * One nested processor per machine, held for the life of this object. Every path naming
	 * AClient, in any context, goes through this same instance and its controlled objects.
	 */
	private AClientEventProcessor _AClient;

	private AServerEventProcessor _AServer;

	/**
	 * Both nested processors are created eagerly, but their controlled-object fields stay null
	 * until setControlledObjectsMap calls init on them.
	 */
	public Model1EventProcessor() {
		_AClient = new AClientEventProcessor();
		_AServer = new AServerEventProcessor();
	}

	/**
	 * Exact, case-sensitive comparison against the two machine names. A null name fails both
	 * equals checks and yields -1, the same as an unknown name.
	 */
	private int decodeStateMachine(String sm) {
		if ("AClient".equals(sm)) {

			return AClient;
		} else if ("AServer".equals(sm)) {

			return AServer;

		} else {
			return -1;
		}
	}

	/**
	 * Returns the single structure created at construction, so its config managers are shared by
	 * every call.
	 */
	public ModelStructure getModelStructure() {
		return modelStructure;
	}

	/**
	 * Stores the map in the base class, then lets each nested processor fetch its objects. This
	 * must happen before the first event: every output action dereferences a field that is null
	 * until init runs, and would throw NullPointerException otherwise.
	 */
	public void setControlledObjectsMap(
			ControlledObjectsMap controlledObjectsMap) {
		super.setControlledObjectsMap(controlledObjectsMap);

		// The order of the two init calls does not matter. AClient takes o1 and o2, AServer takes
		// o3, and neither reads the other's fields.
		_AClient.init(controlledObjectsMap);
		_AServer.init(controlledObjectsMap);
	}

	/**
	 * Routes one event to the nested processor of the machine named in smPath, starting from
	 * startConfig, and returns the configuration that processor ends in. For example, a path
	 * naming AServer decodes to 2 and runs _AServer.process; a path naming anything else decodes
	 * to -1 and raises the unknown-machine exception.
	 */
	protected StateMachineConfig process(Event event,
			StateMachineContext context, StateMachinePath smPath,
			StateMachineConfig startConfig) throws SystemException {
		// Decoded before the try, so only failures from the nested processors and the
		// unknown-machine throw go through the handler below.
		int activeStateMachine = decodeStateMachine(smPath.getStateMachine());
		StateMachineConfig resultConfig = null;
		try {
			switch (activeStateMachine) {

			case AClient:
				resultConfig = _AClient.process(event, context, smPath,
						startConfig);
				break;

			case AServer:
				resultConfig = _AServer.process(event, context, smPath,
						startConfig);
				break;

			default:
				// Thrown inside the try, so it also passes through the handler below before
				// leaving the method.
				throw new EventProcessorException("Unknown state machine ["
						+ smPath.getStateMachine() + "]");
			}

		} catch (Exception e) {
			// A SystemException is rethrown as it is and any other Exception is wrapped, so
			// callers see one checked type. The nested processors declare throws Exception while
			// this method declares only SystemException, which is why the conversion is required.
			if (e instanceof SystemException)
				throw (SystemException) e;
			else
				throw new SystemException(e);
		}

		return resultConfig;
	}

	/**
	 * Same routing and exception handling as process, but with no event. It runs only the nested
	 * processor's automatic step, which moves a configuration in Top on to the machine's first
	 * waiting state and leaves any other configuration as it is.
	 */
	protected StateMachineConfig transiteToStableState(
			StateMachineContext context, StateMachinePath smPath,
			StateMachineConfig startConfig) throws SystemException {
		int activeStateMachine = decodeStateMachine(smPath.getStateMachine());
		StateMachineConfig resultConfig = null;
		try {
			switch (activeStateMachine) {

			case AClient:
				resultConfig = _AClient.transiteToStableState(context, smPath,
						startConfig);
				break;

			case AServer:
				resultConfig = _AServer.transiteToStableState(context, smPath,
						startConfig);
				break;

			default:
				throw new EventProcessorException("Unknown state machine ["
						+ smPath.getStateMachine() + "]");
			}

		} catch (Exception e) {
			if (e instanceof SystemException)
				throw (SystemException) e;
			else
				throw new SystemException(e);
		}

		return resultConfig;
	}

	/**
	 * Describes the model to the runtime: which machine is the root, which config manager and
	 * start configuration each machine uses, and when a machine has finished. It is an inner class
	 * because isFinal calls decodeState on the outer instance's processors.
	 */
	private class Model1ModelStructure implements ModelStructure {

		/**
		 * Raw map from machine name to its StateMachineConfigManager. It is filled once in the
		 * constructor and only read afterwards.
		 */
		private Map configManagers = new HashMap();

		Model1ModelStructure() {

			// Each machine gets a separate DistinguishConfigManager instance. The keys must match
			// the names decodeStateMachine accepts, or getConfigManager and the processors would
			// disagree.
			configManagers.put("AClient", new DistinguishConfigManager());
			configManagers.put("AServer", new DistinguishConfigManager());
		}

		/**
		 * AClient is the root path. AServer is entered through the child paths built in
		 * AClientEventProcessor.executeSubmachines.
		 */
		public StateMachinePath getRootPath() throws EventProcessorException {
			return new StateMachinePath("AClient");
		}

		/**
		 * Unlike the other lookups, this one does not throw for an unknown name. HashMap.get
		 * simply returns null, so a caller passing a wrong name gets a null manager.
		 */
		public StateMachineConfigManager getConfigManager(String sm)
				throws EventProcessorException {
			return (StateMachineConfigManager) configManagers.get(sm);
		}

		/**
		 * Both machines start in a configuration whose active state is Top, the state each
		 * transiteToStableState moves away from. An unknown name throws instead of returning a
		 * configuration.
		 */
		public StateMachineConfig getTopConfig(String sm)
				throws EventProcessorException {
			int activeStateMachine = decodeStateMachine(sm);
			switch (activeStateMachine) {

			case AClient:

				return new StateMachineConfig("Top");
			case AServer:

				return new StateMachineConfig("Top");

			default:
				throw new EventProcessorException("Unknown state machine ["
						+ sm + "]");

			}
		}

		/**
		 * A machine counts as finished when its active state decodes to its own s2 constant. The
		 * two s2 constants differ in value (7 for AClient, 4 for AServer), so each case must use
		 * its own processor's constant and decoder. Any other state, including a name that decodes
		 * to -1, is reported as not final.
		 */
		public boolean isFinal(String sm, StateMachineConfig smc)
				throws EventProcessorException {
			int activeStateMachine = decodeStateMachine(sm);
			switch (activeStateMachine) {
			case AClient: {

				// Decoded with AClient's table only, so a state name that exists only in AServer
				// decodes to -1 here and counts as not final.
				int activeState = _AClient.decodeState(smc.getActiveState());
				switch (activeState) {

				case AClientEventProcessor.s2:

					return true;

				default:
					return false;

				}
			}

			case AServer: {

				// AServer's own decoder, so its s2 name is checked against its own constant, 4.
				int activeState = _AServer.decodeState(smc.getActiveState());
				switch (activeState) {

				case AServerEventProcessor.s2:

					return true;

				default:
					return false;

				}
			}

			default:
				throw new EventProcessorException("Unknown state machine ["
						+ sm + "]");

			}
		}
	}

	/**
	 * Transition table for AClient. It turns the active state and the event names into ints, picks
	 * the matching transition, runs its output action on FormPainter (o1) or ServerQuery (o2), and
	 * returns a new StateMachineConfig for the target. The incoming configuration object is never
	 * modified; when no transition matches, that same object is returned.
	 */
	private class AClientEventProcessor {

		/**
		 * State ids 1 to 16, one per name decodeState recognises. Only their distinctness matters,
		 * as they are compared in switches and never stored.
		 */
		private static final int Top = 1;

		private static final int s1 = 2;

		private static final int _4__Главное_меню = 3;

		private static final int _5__Запрос_Баланса = 4;

		private static final int _3__Авторизация = 5;

		private static final int _11__Печатать_чек = 6;

		private static final int s2 = 7;

		private static final int _13__Возврат_карты = 8;

		private static final int _12__Печать_чека_2 = 9;

		private static final int _2__Ввод_pin_кода = 10;

		private static final int _8__Ввод_суммы = 11;

		private static final int _10__Выдача_денег = 12;

		private static final int _9__Запрос_денег = 13;

		private static final int _1__Вставьте_карту = 14;

		private static final int _7__Печать_чека_1 = 15;

		private static final int _6__Вывод_на_экран = 16;

		/**
		 * Event ids 1 to 14 in no particular order. They reuse the numbers of the state ids, but
		 * are only compared with decodeEvent's result, so the two sets never mix.
		 */
		private static final int e2 = 1;

		private static final int e11 = 2;

		private static final int e15 = 3;

		private static final int e9 = 4;

		private static final int e14 = 5;

		private static final int e10 = 6;

		private static final int e3 = 7;

		private static final int e8 = 8;

		private static final int e4 = 9;

		private static final int e13 = 10;

		private static final int e0 = 11;

		private static final int e7 = 12;

		private static final int e12 = 13;

		private static final int e6 = 14;

		/**
		 * Output-action target registered as o1. Set by init and null before it.
		 */
		private FormPainter formPainter;

		/**
		 * Output-action target registered as o2. It is used by the three transitions whose action
		 * string names o2: z3, z5 and z9.
		 */
		private ServerQuery serverQuery;

		/**
		 * Empty on purpose: the controlled objects arrive later through init.
		 */
		private AClientEventProcessor() {

		}

		/**
		 * Turns the configuration's active-state name into a state id by exact string comparison,
		 * returning -1 for a null or unrecognised name. The match covers the whole text, including
		 * spaces and the leading number and dot.
		 */
		private int decodeState(String st) {
			if ("Top".equals(st)) {

				return Top;
			}
			if ("s1".equals(st)) {

				return s1;
			}
			// Written as Unicode escapes, which the compiler turns into characters before
			// compiling. The comparison therefore does not depend on the source file's encoding.
			if ("4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e"
					.equals(st)) {

				return _4__Главное_меню;
			}
			if ("5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430"
					.equals(st)) {

				return _5__Запрос_Баланса;
			}
			if ("3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f"
					.equals(st)) {

				return _3__Авторизация;
			}
			if ("11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a"
					.equals(st)) {

				return _11__Печатать_чек;
			}
			if ("s2".equals(st)) {

				return s2;
			}
			if ("13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b"
					.equals(st)) {

				return _13__Возврат_карты;
			}
			if ("12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2"
					.equals(st)) {

				return _12__Печать_чека_2;
			}
			if ("2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430"
					.equals(st)) {

				return _2__Ввод_pin_кода;
			}
			if ("8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b"
					.equals(st)) {

				return _8__Ввод_суммы;
			}
			if ("10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433"
					.equals(st)) {

				return _10__Выдача_денег;
			}
			if ("9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433"
					.equals(st)) {

				return _9__Запрос_денег;
			}
			if ("1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443"
					.equals(st)) {

				return _1__Вставьте_карту;
			}
			if ("7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1"
					.equals(st)) {

				return _7__Печать_чека_1;
			}
			if ("6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d"
					.equals(st)) {

				return _6__Вывод_на_экран;
			}
			// -1 matches no case. lookForTransition and executeSubmachines throw for it, while
			// transiteToStableState passes it through unchanged.
			return -1;
		}

		/**
		 * Same scheme for event names: an exact match to one of fourteen names, or -1 otherwise.
		 * An event that decodes to -1 falls into the default branch of every inner switch, so it
		 * is ignored rather than rejected.
		 */
		private int decodeEvent(String event) {
			if ("e2".equals(event)) {
				return e2;
			}

			if ("e11".equals(event)) {
				return e11;
			}

			if ("e15".equals(event)) {
				return e15;
			}

			if ("e9".equals(event)) {
				return e9;
			}

			if ("e14".equals(event)) {
				return e14;
			}

			if ("e10".equals(event)) {
				return e10;
			}

			if ("e3".equals(event)) {
				return e3;
			}

			if ("e8".equals(event)) {
				return e8;
			}

			if ("e4".equals(event)) {
				return e4;
			}

			if ("e13".equals(event)) {
				return e13;
			}

			if ("e0".equals(event)) {
				return e0;
			}

			if ("e7".equals(event)) {
				return e7;
			}

			if ("e12".equals(event)) {
				return e12;
			}

			if ("e6".equals(event)) {
				return e6;
			}

			return -1;
		}

		/**
		 * Fetches both controlled objects by their registered names and casts them. An object
		 * registered under the wrong type makes the cast throw ClassCastException here, rather
		 * than later inside a transition.
		 */
		private void init(ControlledObjectsMap controlledObjectsMap) {

			formPainter = (FormPainter) controlledObjectsMap
					.getControlledObject("o1");

			serverQuery = (ServerQuery) controlledObjectsMap
					.getControlledObject("o2");

		}

		/**
		 * Handles one event in three fixed steps. First it picks and runs a transition from the
		 * state held before the event, then applies the automatic step, then starts any nested
		 * machine of the resulting state. lookForTransition throws for Top, so the outer
		 * transiteToStableState must have moved the configuration out of Top before the first
		 * event.
		 */
		private StateMachineConfig process(Event event,
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			// May throw EventProcessorException for a state with no table entry. The outer process
			// then rethrows it as a SystemException, either directly or wrapped.
			currentSMC = lookForTransition(event, context, smPath, currentSMC);

			// Acts only on Top. No transition in lookForTransition targets Top, so this step
			// returns the configuration just as the transition table left it.
			currentSMC = transiteToStableState(context, smPath, currentSMC);

			// Runs after the state is settled, so the nested AServer machine also sees events that
			// leave the state unchanged. For example, e4 arriving in _3__Авторизация matches no
			// transition there, yet is still handed to that state's AServer machine.
			executeSubmachines(event, context, smPath, currentSMC);

			return currentSMC;
		}

		/**
		 * Chooses nested machines from the active state after the transition. _5__Запрос_Баланса,
		 * _3__Авторизация and _9__Запрос_денег each run an AServer machine, the other known states
		 * run none, and Top or an unknown name throws.
		 */
		private void executeSubmachines(Event event,
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			int activeState = decodeState(currentSMC.getActiveState());
			switch (activeState) {

			case s1:
				break;

			case _4__Главное_меню:
				break;

			case _5__Запрос_Баланса: {
				// The before and after hooks receive identical arguments around the nested run,
				// and they get the parent path rather than the child path.
				fireBeforeSubmachineExecution(
						context,
						event,
						smPath,
						"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
						"AServer");
				// Calls the inherited three-argument process of the outer object, not the
				// four-argument override above. The child path appends this state's name and
				// AServer to the current path, so each of the three states gets its own path while
				// sharing one nested processor.
				Model1EventProcessor.this.process(event, context,
						new StateMachinePath(smPath,
								"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
								"AServer"));
				fireAfterSubmachineExecution(
						context,
						event,
						smPath,
						"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
						"AServer");
			}
				break;

			case _3__Авторизация: {
				fireBeforeSubmachineExecution(
						context,
						event,
						smPath,
						"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
						"AServer");
				// Same pattern as the _5__Запрос_Баланса case, with this state's name in the child
				// path.
				Model1EventProcessor.this.process(event, context,
						new StateMachinePath(smPath,
								"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
								"AServer"));
				fireAfterSubmachineExecution(
						context,
						event,
						smPath,
						"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
						"AServer");
			}
				break;

			case _11__Печатать_чек:
				break;

			case s2:
				break;

			case _13__Возврат_карты:
				break;

			case _12__Печать_чека_2:
				break;

			case _2__Ввод_pin_кода:
				break;

			case _8__Ввод_суммы:
				break;

			case _10__Выдача_денег:
				break;

			case _9__Запрос_денег: {
				fireBeforeSubmachineExecution(
						context,
						event,
						smPath,
						"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
						"AServer");
				// Same pattern again. The event that led into _9__Запрос_денег, such as e4 from
				// _8__Ввод_суммы, is the first one this child machine sees.
				Model1EventProcessor.this.process(event, context,
						new StateMachinePath(smPath,
								"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
								"AServer"));
				fireAfterSubmachineExecution(
						context,
						event,
						smPath,
						"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
						"AServer");
			}
				break;

			case _1__Вставьте_карту:
				break;

			case _7__Печать_чека_1:
				break;

			case _6__Вывод_на_экран:
				break;

			// Reached for Top and for any name decodeState does not know. Top cannot arrive here
			// through process, because lookForTransition already throws for it.
			default:
				throw new EventProcessorException(
						"State with name ["
								+ currentSMC.getActiveState()
								+ "] is unknown for state machine [AClient]");
			}
		}

		/**
		 * The one automatic step of AClient. A configuration in Top passes through s1 to
		 * _1__Вставьте_карту, running formPainter.z1 on the way. Any other state, including an
		 * unknown one, is returned unchanged without a check.
		 */
		private StateMachineConfig transiteToStableState(
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			int activeState = decodeState(currentSMC.getActiveState());
			switch (activeState) {

			case Top: {
				// Inside this block the local String s1 shadows the int constant s1, so the name
				// here means the state's text, not its id. The same shadowing recurs in every
				// transition block below.
				final String s1 = "s1";
				fireComeToState(context, smPath, s1);
				// This step has no triggering event, hence Event.NO_EVENT. Each transition string
				// joins source, target, event and guard with #.
				fireTransitionFound(context, smPath, "s1", Event.NO_EVENT,
						"s1#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443##true");

				final String _1__Вставьте_карту = "1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443";
				// Entry into the target is reported before its output action runs. Every AClient
				// transition uses this order except e0 into s2.
				fireComeToState(context, smPath, _1__Вставьте_карту);
				fireBeforeOutputActionExecution(
						context,
						smPath,
						"s1#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443##true",
						"o1.z1");
				// formPainter must already be set by init, or this first action throws
				// NullPointerException and the machine stays in Top.
				formPainter.z1(context);
				fireAfterOutputActionExecution(
						context,
						smPath,
						"s1#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443##true",
						"o1.z1");

				// A new configuration is built; the caller's configuration object is left as it
				// was.
				String newActiveState = _1__Вставьте_карту;
				currentSMC = new StateMachineConfig(newActiveState);
			}

				break;

			// Every state other than Top, stable or unknown, passes through untouched. Unknown
			// names are caught only later, by executeSubmachines or the next lookForTransition.
			default:
				break;

			}

			return currentSMC;
		}

		/**
		 * Looks up the transition for the current state and event, runs it, and returns the target
		 * configuration, or the unchanged input when the event has no transition in that state. No
		 * transition checks a condition, so a matching event case always fires. Top, s1, s2 and
		 * unknown names have no case and throw, so any event arriving after AClient reaches s2
		 * throws.
		 */
		private StateMachineConfig lookForTransition(Event event,
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			// calculated flags for input actions
			BitSet isCalculatedInputAction = new BitSet(0);
			// Both names are decoded once, up front; the nested switches then compare ids only.
			int activeState = decodeState(currentSMC.getActiveState());
			// A null event would throw NullPointerException here, before any hook or action runs.
			int activeEvent = decodeEvent(event.getName());
			switch (activeState) {

			// _4__Главное_меню has three exits: e2 to _13__Возврат_карты via formPainter.z13, e3
			// to _5__Запрос_Баланса via serverQuery.z5, and e4 to _8__Ввод_суммы via
			// formPainter.z8.
			case _4__Главное_меню: {
				switch (activeEvent) {

				// The candidate is always the transition taken, since there is no condition to
				// evaluate; so found follows immediately with the same arguments.
				case e2: {
					fireTransitionCandidate(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
							event,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");
					fireTransitionFound(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
							event,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");
					// The action runs after fireComeToState but before the new configuration is
					// built. If z13 throws, the method exits and the caller keeps the old
					// configuration. Every transition into _13__Возврат_карты runs this same
					// formPainter.z13.
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				case e3: {
					fireTransitionCandidate(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
							event,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#e3#true");
					fireTransitionFound(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
							event,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#e3#true");

					final String _5__Запрос_Баланса = "5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430";
					fireComeToState(context, smPath, _5__Запрос_Баланса);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#e3#true",
							"o2.z5");
					// One of three transitions that call ServerQuery instead of FormPainter. Its
					// target starts an AServer machine in executeSubmachines, so this same e3
					// event also reaches that machine.
					serverQuery.z5(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#e3#true",
							"o2.z5");

					String newActiveState = _5__Запрос_Баланса;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				case e4: {
					fireTransitionCandidate(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
							event,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#e4#true");
					fireTransitionFound(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e",
							event,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#e4#true");

					final String _8__Ввод_суммы = "8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b";
					fireComeToState(context, smPath, _8__Ввод_суммы);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#e4#true",
							"o1.z8");
					formPainter.z8(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#e4#true",
							"o1.z8");

					String newActiveState = _8__Ввод_суммы;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// Any other event in this state, including one decoded to -1, leaves currentSMC as
				// it was and fires no hooks.
				default:
					break;
				}

			}
				break;

			// _5__Запрос_Баланса leaves on e15 to _13__Возврат_карты, or on e12 to
			// _6__Вывод_на_экран. Until one of them arrives the state stays put, and each event
			// also goes to its nested AServer machine.
			case _5__Запрос_Баланса: {
				switch (activeEvent) {

				case e15: {
					fireTransitionCandidate(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
							event,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e15#true");
					fireTransitionFound(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
							event,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e15#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e15#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e15#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// Worked case: event e12 decodes to 13, matches here, runs formPainter.z6 and
				// returns a configuration in _6__Вывод_на_экран, a state with no nested machine.
				case e12: {
					fireTransitionCandidate(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
							event,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#e12#true");
					fireTransitionFound(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430",
							event,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#e12#true");

					final String _6__Вывод_на_экран = "6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d";
					fireComeToState(context, smPath, _6__Вывод_на_экран);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#e12#true",
							"o1.z6");
					formPainter.z6(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"5. \u0417\u0430\u043f\u0440\u043e\u0441 \u0411\u0430\u043b\u0430\u043d\u0441\u0430#6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#e12#true",
							"o1.z6");

					String newActiveState = _6__Вывод_на_экран;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _3__Авторизация: e11 goes to _13__Возврат_карты via formPainter.z13, and e10 to
			// _4__Главное_меню via formPainter.z4.
			case _3__Авторизация: {
				switch (activeEvent) {

				case e11: {
					fireTransitionCandidate(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
							event,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e11#true");
					fireTransitionFound(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
							event,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e11#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e11#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e11#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// e10 from this state is the only transition into _4__Главное_меню in the whole
				// table.
				case e10: {
					fireTransitionCandidate(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
							event,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#e10#true");
					fireTransitionFound(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
							event,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#e10#true");

					final String _4__Главное_меню = "4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e";
					fireComeToState(context, smPath, _4__Главное_меню);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#e10#true",
							"o1.z4");
					formPainter.z4(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#4. \u0413\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e#e10#true",
							"o1.z4");

					String newActiveState = _4__Главное_меню;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _11__Печатать_чек: e2 goes to _13__Возврат_карты, and e3 to _12__Печать_чека_2 via
			// formPainter.z12. The same event names lead elsewhere in other states, so what an
			// event does depends on the state it arrives in.
			case _11__Печатать_чек: {
				switch (activeEvent) {

				case e2: {
					fireTransitionCandidate(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a",
							event,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");
					fireTransitionFound(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a",
							event,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				case e3: {
					fireTransitionCandidate(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a",
							event,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#e3#true");
					fireTransitionFound(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a",
							event,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#e3#true");

					final String _12__Печать_чека_2 = "12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2";
					fireComeToState(context, smPath, _12__Печать_чека_2);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#e3#true",
							"o1.z12");
					formPainter.z12(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#e3#true",
							"o1.z12");

					String newActiveState = _12__Печать_чека_2;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _13__Возврат_карты has a single exit: e7 back to _1__Вставьте_карту with
			// formPainter.z1. That is the same action the automatic step from Top runs, which
			// closes the machine's cycle.
			case _13__Возврат_карты: {
				switch (activeEvent) {

				case e7: {
					fireTransitionCandidate(
							context,
							smPath,
							"13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b",
							event,
							"13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#e7#true");
					fireTransitionFound(
							context,
							smPath,
							"13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b",
							event,
							"13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#e7#true");

					final String _1__Вставьте_карту = "1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443";
					fireComeToState(context, smPath, _1__Вставьте_карту);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#e7#true",
							"o1.z1");
					formPainter.z1(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#e7#true",
							"o1.z1");

					String newActiveState = _1__Вставьте_карту;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _12__Печать_чека_2 waits only for e8, which leads to _13__Возврат_карты; e8 does the
			// same in _7__Печать_чека_1.
			case _12__Печать_чека_2: {
				switch (activeEvent) {

				case e8: {
					fireTransitionCandidate(
							context,
							smPath,
							"12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2",
							event,
							"12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true");
					fireTransitionFound(
							context,
							smPath,
							"12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2",
							event,
							"12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"12. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 2#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _2__Ввод_pin_кода: e2 goes to _13__Возврат_карты, or e4 to _3__Авторизация via
			// serverQuery.z3.
			case _2__Ввод_pin_кода: {
				switch (activeEvent) {

				// e2 leads to _13__Возврат_карты alike from _2__Ввод_pin_кода, _4__Главное_меню,
				// _8__Ввод_суммы and _11__Печатать_чек.
				case e2: {
					fireTransitionCandidate(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430",
							event,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");
					fireTransitionFound(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430",
							event,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				case e4: {
					fireTransitionCandidate(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430",
							event,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e4#true");
					fireTransitionFound(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430",
							event,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e4#true");

					final String _3__Авторизация = "3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f";
					fireComeToState(context, smPath, _3__Авторизация);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e4#true",
							"o2.z3");
					// Worked case: in _2__Ввод_pin_кода, e4 decodes to 9, runs serverQuery.z3 and
					// yields _3__Авторизация. process then starts that state's AServer machine
					// with the same e4 event.
					serverQuery.z3(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#3. \u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e4#true",
							"o2.z3");

					String newActiveState = _3__Авторизация;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _8__Ввод_суммы: e2 goes to _13__Возврат_карты, and e4 to _9__Запрос_денег. At most
			// one transition fires per event, so two e4 events in a row are needed to go from
			// _4__Главное_меню through _8__Ввод_суммы to _9__Запрос_денег.
			case _8__Ввод_суммы: {
				switch (activeEvent) {

				case e2: {
					fireTransitionCandidate(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b",
							event,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");
					fireTransitionFound(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b",
							event,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e2#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// e4 runs serverQuery.z9 here. The target _9__Запрос_денег then starts an AServer
				// machine with this same event.
				case e4: {
					fireTransitionCandidate(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b",
							event,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#e4#true");
					fireTransitionFound(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b",
							event,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#e4#true");

					final String _9__Запрос_денег = "9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433";
					fireComeToState(context, smPath, _9__Запрос_денег);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#e4#true",
							"o2.z9");
					serverQuery.z9(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"8. \u0412\u0432\u043e\u0434 \u0441\u0443\u043c\u043c\u044b#9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#e4#true",
							"o2.z9");

					String newActiveState = _9__Запрос_денег;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _10__Выдача_денег leaves only on e9, to _11__Печатать_чек via formPainter.z11.
			case _10__Выдача_денег: {
				switch (activeEvent) {

				case e9: {
					fireTransitionCandidate(
							context,
							smPath,
							"10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433",
							event,
							"10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#e9#true");
					fireTransitionFound(
							context,
							smPath,
							"10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433",
							event,
							"10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#e9#true");

					final String _11__Печатать_чек = "11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a";
					fireComeToState(context, smPath, _11__Печатать_чек);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#e9#true",
							"o1.z11");
					formPainter.z11(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#11. \u041f\u0435\u0447\u0430\u0442\u0430\u0442\u044c \u0447\u0435\u043a#e9#true",
							"o1.z11");

					String newActiveState = _11__Печатать_чек;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _9__Запрос_денег: e13 goes to _10__Выдача_денег via formPainter.z10, and e14 to
			// _13__Возврат_карты. It also runs an AServer machine, so events that leave this state
			// unchanged are passed to that machine too.
			case _9__Запрос_денег: {
				switch (activeEvent) {

				// e13 from this state is the only way into _10__Выдача_денег.
				case e13: {
					fireTransitionCandidate(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
							event,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#e13#true");
					fireTransitionFound(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
							event,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#e13#true");

					final String _10__Выдача_денег = "10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433";
					fireComeToState(context, smPath, _10__Выдача_денег);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#e13#true",
							"o1.z10");
					formPainter.z10(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#10. \u0412\u044b\u0434\u0430\u0447\u0430 \u0434\u0435\u043d\u0435\u0433#e13#true",
							"o1.z10");

					String newActiveState = _10__Выдача_денег;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// e14 decodes to 5 and, like every other exit to _13__Возврат_карты, runs
				// formPainter.z13.
				case e14: {
					fireTransitionCandidate(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
							event,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e14#true");
					fireTransitionFound(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433",
							event,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e14#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e14#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"9. \u0417\u0430\u043f\u0440\u043e\u0441 \u0434\u0435\u043d\u0435\u0433#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e14#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _1__Вставьте_карту is the state reached from Top. e6 moves on to _2__Ввод_pin_кода
			// via formPainter.z2, while e0 ends the machine in s2.
			case _1__Вставьте_карту: {
				switch (activeEvent) {

				case e0: {
					fireTransitionCandidate(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443",
							event,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#s2#e0#true");
					fireTransitionFound(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443",
							event,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#s2#e0#true");

					final String s2 = "s2";
					// Unlike every other AClient transition, the output action z0 runs before
					// fireComeToState. The hooks therefore report the action first and the arrival
					// in s2 last.
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#s2#e0#true",
							"o1.z0");
					formPainter.z0(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#s2#e0#true",
							"o1.z0");
					fireComeToState(context, smPath, s2);

					String newActiveState = s2;
					// s2 is what isFinal reports as final for AClient. lookForTransition has no
					// case for it, so any later event on this configuration throws.
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// e6 decodes to 14 and is the only event that leads into _2__Ввод_pin_кода.
				case e6: {
					fireTransitionCandidate(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443",
							event,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#e6#true");
					fireTransitionFound(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443",
							event,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#e6#true");

					final String _2__Ввод_pin_кода = "2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430";
					fireComeToState(context, smPath, _2__Ввод_pin_кода);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#e6#true",
							"o1.z2");
					formPainter.z2(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"1. \u0412\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u0430\u0440\u0442\u0443#2. \u0412\u0432\u043e\u0434 pin \u043a\u043e\u0434\u0430#e6#true",
							"o1.z2");

					String newActiveState = _2__Ввод_pin_кода;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _7__Печать_чека_1 leaves only on e8, to _13__Возврат_карты.
			case _7__Печать_чека_1: {
				switch (activeEvent) {

				case e8: {
					fireTransitionCandidate(
							context,
							smPath,
							"7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1",
							event,
							"7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true");
					fireTransitionFound(
							context,
							smPath,
							"7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1",
							event,
							"7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e8#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// _6__Вывод_на_экран: e3 goes to _7__Печать_чека_1 via formPainter.z7, and e4 to
			// _13__Возврат_карты.
			case _6__Вывод_на_экран: {
				switch (activeEvent) {

				// This e3 transition is the only way into _7__Печать_чека_1.
				case e3: {
					fireTransitionCandidate(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d",
							event,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#e3#true");
					fireTransitionFound(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d",
							event,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#e3#true");

					final String _7__Печать_чека_1 = "7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1";
					fireComeToState(context, smPath, _7__Печать_чека_1);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#e3#true",
							"o1.z7");
					formPainter.z7(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#7. \u041f\u0435\u0447\u0430\u0442\u044c \u0447\u0435\u043a\u0430 1#e3#true",
							"o1.z7");

					String newActiveState = _7__Печать_чека_1;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				// e4 decodes to 9 in every state; only the outer switch on the state gives it this
				// target.
				case e4: {
					fireTransitionCandidate(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d",
							event,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e4#true");
					fireTransitionFound(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d",
							event,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e4#true");

					final String _13__Возврат_карты = "13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b";
					fireComeToState(context, smPath, _13__Возврат_карты);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e4#true",
							"o1.z13");
					formPainter.z13(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"6. \u0412\u044b\u0432\u043e\u0434 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d#13. \u0412\u043e\u0437\u0432\u0440\u0430\u0442 \u043a\u0430\u0440\u0442\u044b#e4#true",
							"o1.z13");

					String newActiveState = _13__Возврат_карты;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// Top, s1, s2 and unknown names land here. The message carries the raw active-state
			// string, not its decoded id.
			default:
				throw new EventProcessorException(
						"Incorrect stable state ["
								+ currentSMC.getActiveState()
								+ "] in state machine [AClient]");
			}
			// Either the caller's configuration, when nothing matched, or a new one for the target
			// state.
			return currentSMC;
		}

	}

	/**
	 * Transition table for AServer, the machine AClient nests under three of its states. It starts
	 * from Top in Чтение_запроса after running serverReply.z0, then branches on e21, e22 or e23 to
	 * one of three states, each with its own ServerReply action. From each of those, e24 leads to
	 * Ответ_клиенту with z4, and from there any event ends the machine in s2.
	 */
	private class AServerEventProcessor {

		/**
		 * State ids 1 to 8. Top, s1 and s2 reuse the names of AClient's constants but not their
		 * values, and each class sees only its own.
		 */
		private static final int Top = 1;

		private static final int s1 = 2;

		private static final int Ответ_клиенту = 3;

		private static final int s2 = 4;

		private static final int Снятие_денег = 5;

		private static final int Авторизация = 6;

		private static final int Баланс = 7;

		private static final int Чтение_запроса = 8;

		/**
		 * Event ids 1 to 4. Any other event name decodes to -1 and is ignored by states that
		 * switch on the event.
		 */
		private static final int e24 = 1;

		private static final int e22 = 2;

		private static final int e21 = 3;

		private static final int e23 = 4;

		/**
		 * Output-action target registered as o3; the only controlled object this machine uses.
		 */
		private ServerReply serverReply;

		/**
		 * Empty; serverReply is supplied later through init.
		 */
		private AServerEventProcessor() {

		}

		/**
		 * Same exact-match decoding as AClient, over this machine's eight state names, with -1 for
		 * null or unknown.
		 */
		private int decodeState(String st) {
			if ("Top".equals(st)) {

				return Top;
			}
			if ("s1".equals(st)) {

				return s1;
			}
			if ("\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443"
					.equals(st)) {

				return Ответ_клиенту;
			}
			if ("s2".equals(st)) {

				return s2;
			}
			if ("\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433"
					.equals(st)) {

				return Снятие_денег;
			}
			if ("\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f"
					.equals(st)) {

				return Авторизация;
			}
			if ("\u0411\u0430\u043b\u0430\u043d\u0441".equals(st)) {

				return Баланс;
			}
			if ("\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430"
					.equals(st)) {

				return Чтение_запроса;
			}
			return -1;
		}

		/**
		 * Only four names are known here. An AClient event such as e4, which is what AServer
		 * usually receives from its parent, decodes to -1.
		 */
		private int decodeEvent(String event) {
			if ("e24".equals(event)) {
				return e24;
			}

			if ("e22".equals(event)) {
				return e22;
			}

			if ("e21".equals(event)) {
				return e21;
			}

			if ("e23".equals(event)) {
				return e23;
			}

			return -1;
		}

		/**
		 * Fetches and casts o3. Like AClient's init it must run before the first event, since
		 * every AServer action goes through serverReply.
		 */
		private void init(ControlledObjectsMap controlledObjectsMap) {

			serverReply = (ServerReply) controlledObjectsMap
					.getControlledObject("o3");

		}

		/**
		 * Same three steps as AClient.process. AServer receives the event its parent AClient state
		 * has just handled, so an AClient-only name such as e4 leaves its state unchanged. The
		 * exception is Ответ_клиенту, which moves to s2 on any event.
		 */
		private StateMachineConfig process(Event event,
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			currentSMC = lookForTransition(event, context, smPath, currentSMC);

			currentSMC = transiteToStableState(context, smPath, currentSMC);

			executeSubmachines(event, context, smPath, currentSMC);

			return currentSMC;
		}

		/**
		 * AServer has no nested machines. The switch only checks that the active state is known,
		 * throwing for Top or an unrecognised name.
		 */
		private void executeSubmachines(Event event,
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			int activeState = decodeState(currentSMC.getActiveState());
			switch (activeState) {

			case Чтение_запроса:
				break;

			case s1:
				break;

			case Авторизация:
				break;

			case Баланс:
				break;

			case Снятие_денег:
				break;

			case Ответ_клиенту:
				break;

			case s2:
				break;

			default:
				throw new EventProcessorException(
						"State with name ["
								+ currentSMC.getActiveState()
								+ "] is unknown for state machine [AServer]");
			}
		}

		/**
		 * The automatic step of AServer: from Top through s1 into Чтение_запроса, running
		 * serverReply.z0. Every other state is returned unchanged.
		 */
		private StateMachineConfig transiteToStableState(
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			int activeState = decodeState(currentSMC.getActiveState());
			switch (activeState) {

			// Top is what getTopConfig returns for AServer, and this block is the only way out of
			// it.
			case Top: {
				final String s1 = "s1";
				fireComeToState(context, smPath, s1);
				fireTransitionFound(context, smPath, "s1", Event.NO_EVENT,
						"s1#\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430##true");

				// Here too the local String shadows the int state id of the same name within the
				// block.
				final String Чтение_запроса = "\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430";
				fireComeToState(context, smPath, Чтение_запроса);
				fireBeforeOutputActionExecution(
						context,
						smPath,
						"s1#\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430##true",
						"o3.z0");
				serverReply.z0(context);
				fireAfterOutputActionExecution(
						context,
						smPath,
						"s1#\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430##true",
						"o3.z0");

				String newActiveState = Чтение_запроса;
				currentSMC = new StateMachineConfig(newActiveState);
			}

				break;

			// Any other state, including an unknown one, is returned as it came in.
			default:
				break;

			}

			return currentSMC;
		}

		/**
		 * Transition table of AServer. Чтение_запроса branches three ways; Авторизация, Баланс and
		 * Снятие_денег each wait for e24; Ответ_клиенту leaves on any event. Top, s1, s2 and
		 * unknown names throw.
		 */
		private StateMachineConfig lookForTransition(Event event,
				StateMachineContext context, StateMachinePath smPath,
				StateMachineConfig currentSMC) throws Exception {
			// calculated flags for input actions
			BitSet isCalculatedInputAction = new BitSet(0);
			int activeState = decodeState(currentSMC.getActiveState());
			// Decoded once. No AClient event name matches here, as the two machines use different
			// event names.
			int activeEvent = decodeEvent(event.getName());
			switch (activeState) {

			// Worked case: e22 decodes to 2 and leads to Баланс with serverReply.z2. e21, decoded
			// to 3, leads to Авторизация with z1, and e23, decoded to 4, to Снятие_денег with z3.
			case Чтение_запроса: {
				switch (activeEvent) {

				case e22: {
					fireTransitionCandidate(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430",
							event,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0411\u0430\u043b\u0430\u043d\u0441#e22#true");
					fireTransitionFound(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430",
							event,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0411\u0430\u043b\u0430\u043d\u0441#e22#true");

					final String Баланс = "\u0411\u0430\u043b\u0430\u043d\u0441";
					fireComeToState(context, smPath, Баланс);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0411\u0430\u043b\u0430\u043d\u0441#e22#true",
							"o3.z2");
					serverReply.z2(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0411\u0430\u043b\u0430\u043d\u0441#e22#true",
							"o3.z2");

					String newActiveState = Баланс;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				case e21: {
					fireTransitionCandidate(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430",
							event,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e21#true");
					fireTransitionFound(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430",
							event,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e21#true");

					final String Авторизация = "\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f";
					fireComeToState(context, smPath, Авторизация);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e21#true",
							"o3.z1");
					serverReply.z1(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#e21#true",
							"o3.z1");

					String newActiveState = Авторизация;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				case e23: {
					fireTransitionCandidate(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430",
							event,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#e23#true");
					fireTransitionFound(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430",
							event,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#e23#true");

					final String Снятие_денег = "\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433";
					fireComeToState(context, smPath, Снятие_денег);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#e23#true",
							"o3.z3");
					serverReply.z3(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"\u0427\u0442\u0435\u043d\u0438\u0435 \u0437\u0430\u043f\u0440\u043e\u0441\u0430#\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#e23#true",
							"o3.z3");

					String newActiveState = Снятие_денег;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// Авторизация, Баланс and Снятие_денег all go to Ответ_клиенту on e24, which decodes
			// to 1, running the same action, serverReply.z4.
			case Авторизация: {
				switch (activeEvent) {

				case e24: {
					fireTransitionCandidate(
							context,
							smPath,
							"\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
							event,
							"\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true");
					fireTransitionFound(
							context,
							smPath,
							"\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f",
							event,
							"\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true");

					final String Ответ_клиенту = "\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443";
					fireComeToState(context, smPath, Ответ_клиенту);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true",
							"o3.z4");
					serverReply.z4(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"\u0410\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u044f#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true",
							"o3.z4");

					String newActiveState = Ответ_клиенту;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// Same e24 transition as from Авторизация.
			case Баланс: {
				switch (activeEvent) {

				case e24: {
					fireTransitionCandidate(
							context,
							smPath,
							"\u0411\u0430\u043b\u0430\u043d\u0441",
							event,
							"\u0411\u0430\u043b\u0430\u043d\u0441#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true");
					fireTransitionFound(
							context,
							smPath,
							"\u0411\u0430\u043b\u0430\u043d\u0441",
							event,
							"\u0411\u0430\u043b\u0430\u043d\u0441#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true");

					final String Ответ_клиенту = "\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443";
					fireComeToState(context, smPath, Ответ_клиенту);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"\u0411\u0430\u043b\u0430\u043d\u0441#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true",
							"o3.z4");
					serverReply.z4(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"\u0411\u0430\u043b\u0430\u043d\u0441#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true",
							"o3.z4");

					String newActiveState = Ответ_клиенту;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// Same e24 transition again; all three request states converge on Ответ_клиенту.
			case Снятие_денег: {
				switch (activeEvent) {

				case e24: {
					fireTransitionCandidate(
							context,
							smPath,
							"\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433",
							event,
							"\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true");
					fireTransitionFound(
							context,
							smPath,
							"\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433",
							event,
							"\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true");

					final String Ответ_клиенту = "\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443";
					fireComeToState(context, smPath, Ответ_клиенту);
					fireBeforeOutputActionExecution(
							context,
							smPath,
							"\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true",
							"o3.z4");
					serverReply.z4(context);
					fireAfterOutputActionExecution(
							context,
							smPath,
							"\u0421\u043d\u044f\u0442\u0438\u0435 \u0434\u0435\u043d\u0435\u0433#\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#e24#true",
							"o3.z4");

					String newActiveState = Ответ_клиенту;
					currentSMC = new StateMachineConfig(newActiveState);
				}
					break;

				default:
					break;
				}

			}
				break;

			// any event leads to the final state
			case Ответ_клиенту: {
				// There is no inner switch on the event here, so even an event that decodes to -1
				// takes this transition; the * in the transition string marks that.
				fireTransitionCandidate(
						context,
						smPath,
						"\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443",
						event,
						"\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#s2#*#true");
				fireTransitionFound(
						context,
						smPath,
						"\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443",
						event,
						"\u041e\u0442\u0432\u0435\u0442 \u043a\u043b\u0438\u0435\u043d\u0442\u0443#s2#*#true");

				// Reaching s2 runs no output action. s2 is what isFinal reports as final for
				// AServer, and lookForTransition has no case for it, so the next event on this
				// configuration throws.
				final String s2 = "s2";
				fireComeToState(context, smPath, s2);

				String newActiveState = s2;
				currentSMC = new StateMachineConfig(newActiveState);
			}
				break;

			// Top, s1, s2 and unknown names land here, named by their raw active-state string.
			default:
				throw new EventProcessorException(
						"Incorrect stable state ["
								+ currentSMC.getActiveState()
								+ "] in state machine [AServer]");
			}
			// The unchanged input when nothing matched, otherwise a new configuration.
			return currentSMC;
		}

	}

	/**
	 * Marks actionIndex as computed and reports whether it already was. The first call for an
	 * index returns false and sets the bit, and every later call for that index returns true. A
	 * BitSet grows on set, so even a zero-size set accepts any non-negative index; a negative
	 * index makes get throw IndexOutOfBoundsException.
	 */
	private static boolean isInputActionCalculated(
			BitSet isCalculatedInputAction, int actionIndex) {
		boolean wasCalculated = isCalculatedInputAction.get(actionIndex);
		// The bit is set only when it was clear, so the returned flag reflects the set as it stood
		// before this call.
		if (!wasCalculated)
			isCalculatedInputAction.set(actionIndex);
		return wasCalculated;
	}

}
