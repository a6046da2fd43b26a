package client;

import callserver.ServerReply;

import com.evelopers.unimod.runtime.AbstractEventProcessor;
import com.evelopers.unimod.runtime.ModelEngine;

import java.util.Map;

/**
 * Запуск банкомата
 */
public class Main {

    public static void main(String[] args) throws Exception {
        // Model1EventProcessor lies in the default package, which no named package can import.
        AbstractEventProcessor processor = (AbstractEventProcessor) Class
                .forName("Model1EventProcessor").getDeclaredConstructor().newInstance();
        ModelEngine engine = new ModelEngine(processor);
        HardwareEventProvider.engine = engine;
        TForm form = new TForm(engine);
        ServerQuery serverQuery = new ServerQuery(form.panelMain);
        ServerReply serverReply = new ServerReply(serverQuery);
        Map<String, Object> objects = Map.of(
                "o1", new FormPainter(form.panelMain, serverQuery, serverReply),
                "o2", serverQuery,
                "o3", serverReply);
        processor.setControlledObjectsMap(objects::get);
    }
}
