-- Sample daily bread (Spanish): served as /bd/pao_diario_es.zip, a zip holding pao_diario_es.mp3 (this table).
-- The id is the day of the year: days 1 to 5 are written here, and days 6 to 366 repeat them, so that every day of
-- the year has its entry.
CREATE TABLE pao_diario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT);
INSERT INTO pao_diario VALUES (1, 'false', 'Un nuevo comienzo', 'En el principio crió Dios los cielos y la tierra (Génesis 1.1). Cada día es una página en blanco en las manos de Dios. Entrégale tus planes temprano. El que trajo la luz sobre las tinieblas puede poner orden en tu día.');
INSERT INTO pao_diario VALUES (2, 'false', 'Tiempo de reposar', 'Y reposó el día séptimo de toda su obra (Génesis 2.2). El reposo también es parte de la obra de Dios. Aparta hoy un tiempo para detenerte, dar gracias y renovar las fuerzas.');
INSERT INTO pao_diario VALUES (3, 'false', 'El buen pastor', 'Jehová es mi pastor; nada me faltará (Salmos 23.1). Quien es guiado por el Pastor no camina solo. ¿En qué parte de tu vida necesitas confiar hoy en su dirección?');
INSERT INTO pao_diario VALUES (4, 'false', 'Nacer otra vez', 'El que no naciere otra vez, no puede ver el reino de Dios (Juan 3.3). Nicodemo fue a Jesús de noche, lleno de preguntas. Lleva también tus preguntas a él; su respuesta es vida nueva.');
INSERT INTO pao_diario VALUES (5, 'false', 'El amor que permanece', 'La caridad es sufrida, es benigna (1 Corintios 13.4). El amor verdadero se muestra en la paciencia de cada día. Escoge hoy a una persona a quien puedas servir con bondad.');
INSERT INTO pao_diario (id, fav, palavra, descricao)
WITH RECURSIVE dia(n) AS (SELECT 6 UNION ALL SELECT n + 1 FROM dia WHERE n < 366)
SELECT n, fav, palavra, descricao FROM dia JOIN pao_diario ON pao_diario.id = (n - 1) % 5 + 1;
