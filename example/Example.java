/*
 * Builds a send request from five command-line arguments, passes it to a Client, then prints the
 * send reply, the client's text and the balance reply.
 */
import java.util.HashMap;
import java.util.Map;

import com.fenvonix.sms.Client;

public class Example
{
	public static void main(String[] args)
	{
		Client client = new Client("http://localhost:8080/sms", "app-7", "s3cret");
		Map<String, Object> map = new HashMap<String, Object>();
		// Needs at least five arguments: the number, the template id and three template values.
		map.put(Client.number, args[0]);
		map.put(Client.templateId, args[1]);
		map.put(Client.templateParams, new String[] { args[2], args[3], args[4] });
		System.out.println(client.send(map));
		System.out.println(client.getText());
		System.out.println(client.balance());
	}
}
